/*
 * Drives MainActivity under Robolectric the way the game calls it. Each test starts a fresh app
 * with TestApp.start and a SIM operator code, and primes the next result of a payment SDK class.
 * It then calls doPay, ShareWeChat or showQuitGame. It checks what reached the game through the
 * "Unity" log and TestApp.gameMessages, along with the latest dialog, toast or another tag's log.
 */
package com.norvolio.games.aemoto3d3.cn;

import static com.norvolio.games.aemoto3d3.cn.TestApp.CANCEL;
import static com.norvolio.games.aemoto3d3.cn.TestApp.FAILED;
import static com.norvolio.games.aemoto3d3.cn.TestApp.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.norvolio.games.thirdparty.ct.CTPayment;
import com.norvolio.games.utils.Payment;
import com.unicom.dcLoader.Utils;

import cn.egame.terminal.paysdk.EgamePay;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** One test a job of ../shared/JOBS.md, through MainActivity as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startInitialisesTheSimsCarrierTheReminderServiceWeChatAndFlurry() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Device id and permission are set before start, because the Flurry user id expected below
		// is this id.
		telephony.setDeviceId("860000000000001");
		telephony.setReadPhoneStatePermission(true);
		MainActivity activity = TestApp.start("46000");

		// 46000 selects the MM channel, and Alipay is initialised after it.
		assertEquals(Arrays.asList("Sim Type is MM", "Init MM", "Init ALIPAY"), TestApp.log("Payment"));
		assertEquals(NotificationService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(Arrays.asList("registerApp " + MainActivity.WeChat_APP_ID), TestApp.log("WeChat"));
		assertEquals(Arrays.asList("setUserId 860000000000001", "setVersionName 1.0",
				"onStartSession YOUR_FLURRY_API_KEY"), TestApp.log("Flurry"));
	}

	@Test
	public void startWithoutNetworkOrDeviceIdStartsNoFlurrySession() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network and no device id set, no Flurry call at all may be logged.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TestApp.start("46001");

		assertTrue(TestApp.log("Flurry").isEmpty());
	}

	@Test
	public void versionIsTheManifests() throws Exception {
		assertEquals("1.0", TestApp.start("46000").getVersionName());
	}

	@Test
	public void simOperatorIsTheSimsMccMnc() throws Exception {
		assertEquals("46003", TestApp.start("46003").getSimOperator());
		assertEquals("", TestApp.start("").getSimOperator());
	}

	@Test
	public void payByDefaultChannelGoesThroughMm() throws Exception {
		MainActivity activity = TestApp.start("46000");
		// The primed result holds for the first order only; the second falls back to NOT_PAID and
		// must fail.
		SMSPurchase.setNextResult(1001);
		activity.doPay("金币包", "30000834690101", "2");
		activity.doPay("赛车", "30000834690102", "6");

		// Success carries channel and paycode joined by "|"; failure carries the same text that
		// the failure dialog shows.
		assertEquals(Arrays.asList(SUCCESS + "MM|30000834690101)",
				FAILED + "订购结果：" + SMSPurchase.getReason(SMSPurchase.NOT_PAID) + ")"), TestApp.gameMessages(2));
		assertFailureDialog("订购结果：" + SMSPurchase.getReason(SMSPurchase.NOT_PAID));
	}

	@Test
	public void payByMmWithoutChinaMobileSimFails() throws Exception {
		// 46001 is not an MM operator, so MM was never initialised and the three-argument doPay
		// must fail.
		TestApp.start("46001").doPay("金币包", "30000834690101", "2");

		assertEquals(Arrays.asList(FAILED + "移动支付未初始化)"), TestApp.gameMessages(1));
		assertFailureDialog("移动支付未初始化");
	}

	@Test
	public void payByChinaUnicom() throws Exception {
		MainActivity activity = TestApp.start("46001");
		Utils.setNextResult(9, "支付成功");
		activity.doPay("CU", "金币包", "001", "2");
		// Falls back to flag 2 with the description "支付失败", for which the game is expected to get
		// a retry text instead.
		activity.doPay("CU", "赛车", "002", "6");

		assertEquals(Arrays.asList(SUCCESS + "CU|001)", FAILED + "暂时无法支付，请稍后重试)"), TestApp.gameMessages(2));
	}

	@Test
	public void payByChinaTelecom() throws Exception {
		MainActivity activity = TestApp.start("46003");
		EgamePay.setNextResult(EgamePay.PAID);
		activity.doPay("CT", "金币包", "TOOL1", "2");
		// Idling first lets any dialog that the success might post appear before the check that
		// none exists.
		TestApp.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Falls back to SMS_FAILED (-207), which is expected as a billing-SMS failure text.
		activity.doPay("CT", "赛车", "TOOL2", "6");

		assertEquals(Arrays.asList(SUCCESS + "CT|TOOL1)", FAILED + "计费短信发送失败)"), TestApp.gameMessages(2));
	}

	@Test
	public void payByAlipay() throws Exception {
		MainActivity activity = TestApp.start("46000");
		PayTask.setNextResult("9000", "");
		activity.doPay("ALIPAY", "金币包", "A1", "2");
		// PayTask.pay runs on its own thread, so the test waits for each result to reach the game
		// before priming the next. Otherwise the next setNextResult could change what the earlier
		// thread reads.
		TestApp.gameMessages(1);
		PayTask.setNextResult("6001", "用户中途取消");
		activity.doPay("ALIPAY", "赛车", "A2", "6");
		TestApp.gameMessages(2);
		// Falls back to status 4000, whose memo becomes the failure text.
		activity.doPay("ALIPAY", "赛道", "A3", "8");

		assertEquals(Arrays.asList(SUCCESS + "ALIPAY|A1)", CANCEL, FAILED + "订单支付失败)"), TestApp.gameMessages(3));
	}

	@Test
	public void payByUnknownOrUnregisteredChannel() throws Exception {
		MainActivity activity = TestApp.start("46000");
		try {
			// WX is no PaymentType name, so doPay must throw IllegalArgumentException.
			activity.doPay("WX", "金币包", "001", "2");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// GB is a PaymentType, but start registered no payment for it, so a failure naming GB is
		// expected.
		activity.doPay("GB", "金币包", "001", "2");

		assertEquals(Arrays.asList(FAILED + "未注册支付渠道GB)"), TestApp.gameMessages(1));
	}

	@Test
	public void quitAsksThePlayer() throws Exception {
		MainActivity activity = TestApp.start("46000");
		activity.showQuitGame("GameManager");
		TestApp.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出游戏吗？", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.showQuitGame("GameManager");
		TestApp.idle();
		// Confirming must finish the activity and kill this process; declining above only closed
		// the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void quitAndMoreGamesOfChinaTelecomAsMainChannel() throws Exception {
		MainActivity activity = TestApp.start("46003");
		// Initialises Payment again with CTPayment, so MORE_GAMES and QUIT below go through
		// CheckTool.
		startWithMainChannelCt(activity);
		Payment.HandleMessage(Payment.MORE_GAMES);
		assertEquals(Arrays.asList("more games page"), TestApp.log("CheckTool"));

		Payment.HandleMessage(Payment.QUIT);
		// QUIT shows an exit dialog, and its positive button must finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareToWeChatTimeline() throws Exception {
		MainActivity activity = TestApp.start("46000");
		// The thumbnail length logged by WeChat must equal the size of this asset.
		int thumb = activity.getAssets().open("Image/share.jpg").available();
		activity.ShareWeChat("摩托", "来挑战", "http://example.com/a");
		TestApp.idle();
		activity.ShareWeChat("赛道", "新赛道", "http://example.com/b");
		TestApp.idle();

		String timeline = " scene=" + com.tencent.mm.sdk.openapi.SendMessageToWX.Req.WXSceneTimeline;
		// Entry 0 is the registration at start; entries 1 and 2 are the two sends.
		assertEquals(3, TestApp.log("WeChat").size());
		// The transaction is "3D MOTO 3" followed by digits, and the scene is the timeline.
		assertTrue(TestApp.log("WeChat").get(1).matches("sendReq transaction=3D MOTO 3\\d+" + timeline
				+ " title=摩托 description=来挑战 url=http://example.com/a thumb=" + thumb));
		assertTrue(TestApp.log("WeChat").get(2).endsWith(" title=赛道 description=新赛道 url=http://example.com/b thumb=" + thumb));

		// With no API object, sharing is expected to show a toast instead of sending.
		MainActivity.api = null;
		activity.ShareWeChat("摩托", "来挑战", "http://example.com/a");
		TestApp.idle();
		assertEquals("WeChat not Install or open.", ShadowToast.getTextOfLatestToast());
	}

	/** The game's Payment.Init with egame as main channel, as MainActivity's handler runs it. */
	private static void startWithMainChannelCt(MainActivity activity) {
		// Messages go to a main-looper handler that passes each one back to Payment.HandleMessage.
		Payment.Init(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Payment.HandleMessage(msg);
			}
		}, new CTPayment());
		// Clearing the log leaves only what the calls after this helper write.
		ShadowLog.clear();
	}

	private static void assertFailureDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败", shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
	}
}
