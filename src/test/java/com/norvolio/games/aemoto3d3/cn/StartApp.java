package com.norvolio.games.aemoto3d3.cn;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with a China Mobile SIM, and runs the service that it starts:
 * mvn -q test -Dtest=StartApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity activity = TestApp.start("46000");
		Robolectric.buildService(NotificationService.class, shadowOf(activity).getNextStartedService())
				.create().startCommand(0, 1);
	}
}
