package com.norvolio.games.aemoto3d3.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norvolio.games.thirdparty.mm.MMPayment;
import com.norvolio.games.utils.Payment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Starts the app as Android does, in a fresh process (Robolectric keeps static fields between
 * tests), and reads what the game hears through the Unity stand-in's log.
 */
final class TestApp {
	static final String SUCCESS = "EventListener.PurchaseSuccessEvent(";
	static final String FAILED = "EventListener.PurchaseFailedEvent(";
	static final String CANCEL = "EventListener.PurchaseCancelEvent()";

	static MainActivity start(String simOperator) throws Exception {
		newProcess();
		ShadowLog.clear();
		TelephonyManager telManager = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telManager).setSimOperator(simOperator);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The static fields as a new process has them. */
	static void newProcess() throws Exception {
		((Vector<?>) get(Payment.class, "paymentList")).clear();
		set(MMPayment.class, "purchase", null);
		set(NotificationService.class, "startTime", 7);
		set(NotificationService.class, "endTime", 24);
		set(NotificationService.class, "waitMillisecond", 2 * 3600 * 1000);
		set(NotificationService.class, "spacingMillisecond", 2 * 3600 * 1000);
		MainActivity.isDebug = false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** What the game has heard, once it has heard count messages or 5 s have passed. */
	static List<String> gameMessages(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		idle();
		while (log("Unity").size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
		return log("Unity");
	}

	private static Object get(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
