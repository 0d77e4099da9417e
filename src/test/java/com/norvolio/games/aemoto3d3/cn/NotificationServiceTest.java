/*
 * Tests NotificationService's reminders by running its private ReminderTask directly. Before each
 * run, the default time zone is moved so that the current instant reads as a chosen local time.
 * Each count comes from the notification manager's shadow.
 */
package com.norvolio.games.aemoto3d3.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/** The reminders, with the service's timer task run directly at a chosen local time. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	/**
	 * remindersAt replaces the JVM default zone, so the original is kept and restored after each
	 * test.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private NotificationManager manager;
	private ShadowNotificationManager notifications;
	private TimerTask task;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void upToThreeRemindersInTheWindowThatOpenTheGame() throws Exception {
		startService(false);
		assertEquals(3, remindersAt(12, 0, 3));

		Notification notification = notifications.getNotification(0);
		assertEquals(R.drawable.app_icon, notification.icon);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// After three reminders at noon, a fourth run inside the window posts nothing.
		assertEquals(0, remindersAt(12, 0, 1));
	}

	@Test
	public void windowRunsFromSevenToMidnightAndLeavingItResetsTheCount() throws Exception {
		startService(false);
		// Nothing is posted before 7:00, and 7:00 posts one. Three runs at 23:59 add only two,
		// because the cap of three is reached. 3:00 leaves the window and resets the count, so
		// 7:30 posts again.
		assertEquals(0, remindersAt(6, 59, 1));
		assertEquals(1, remindersAt(7, 0, 1));
		assertEquals(2, remindersAt(23, 59, 3));
		assertEquals(0, remindersAt(3, 0, 1));
		assertEquals(1, remindersAt(7, 30, 1));
	}

	@Test
	public void debugWindowIsMinutesZeroToThirty() throws Exception {
		startService(true);
		// In debug the window is minutes 0 to 30 of any hour: 3:15 posts and 12:45 does not.
		assertEquals(1, remindersAt(3, 15, 1));
		assertEquals(0, remindersAt(12, 45, 1));
	}

	@Test
	public void destroyingTheServiceCancelsItsTimer() throws Exception {
		NotificationService service = Robolectric.buildService(NotificationService.class)
				.create().startCommand(0, 1).destroy().get();
		Field field = NotificationService.class.getDeclaredField("timer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(service);
		// A cancelled Timer throws IllegalStateException on schedule, which shows that destroy
		// cancelled it.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	private void startService(boolean debug) throws Exception {
		MainActivity activity = TestApp.start("46000");
		// isDebug is set after start, because TestApp.start resets it to false.
		MainActivity.isDebug = debug;
		Intent intent = shadowOf(activity).getNextStartedService();
		NotificationService service = Robolectric.buildService(NotificationService.class, intent)
				.create().startCommand(0, 1).get();
		manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
		// The task is made by reflection and bound to this service, so it can run at once instead
		// of waiting for the timer.
		Constructor<?> timerTask = Class.forName(NotificationService.class.getName() + "$ReminderTask")
				.getDeclaredConstructor(NotificationService.class);
		timerTask.setAccessible(true);
		task = (TimerTask) timerTask.newInstance(service);
	}

	/** Runs the timer task times times at hour:minute:30 local time; counts the reminders posted. */
	private int remindersAt(int hour, int minute, int times) {
		long now = System.currentTimeMillis();
		long day = 24 * 3600 * 1000L;
		// now % day is the UTC time of day, so the offset is the target minus that, wrapped into
		// one day. At 10:00:00 UTC, a target of 12:00:30 needs 2 h 0 min 30 s.
		long offset = ((hour * 60 + minute) * 60 * 1000L + 30 * 1000 - now % day + day) % day;
		// Offsets over half a day become negative. At 02:00 UTC, a target of 23:59:30 gives 21 h
		// 59 min 30 s, which is used as -2 h 0 min 30 s.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
		int posted = 0;
		for (int i = 0; i < times; i++) {
			// Cancelling first makes size() count only what this run posts.
			manager.cancelAll();
			task.run();
			TestApp.idle();
			posted += notifications.size();
		}
		return posted;
	}
}
