/*
 * Checks the rules under the payment tests: which SIM operator code picks which carrier channel,
 * and how each SDK's result codes reach the game as success, failure or cancel events.
 */
package com.norvolio.games.aemoto3d3.cn;

import static com.norvolio.games.aemoto3d3.cn.TestApp.CANCEL;
import static com.norvolio.games.aemoto3d3.cn.TestApp.FAILED;
import static com.norvolio.games.aemoto3d3.cn.TestApp.SUCCESS;
import static org.junit.Assert.assertEquals;

import com.unicom.dcLoader.Utils;

import cn.egame.terminal.paysdk.EgamePay;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules that the payment jobs rest on, through MainActivity as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	@Test
	public void initInitialisesTheCarrierOfTheSimAndAlwaysAlipay() throws Exception {
		// Each row pairs an MCC-MNC operator code with the channel expected to be initialised for
		// it.
		String[][] cases = {
				{ "46000", "MM" }, { "46002", "MM" }, { "46007", "MM" },
				{ "46001", "CU" }, { "46006", "CU" },
				{ "46003", "CT" }, { "46005", "CT" }, { "46011", "CT" } };
		for (String[] c : cases) {
			TestApp.start(c[0]);
			assertEquals(c[0], Arrays.asList("Sim Type is " + c[1], "Init " + c[1], "Init ALIPAY"), TestApp.log("Payment"));
		}
		// An operator code outside the table gives DEFAULT, and only Alipay is initialised.
		TestApp.start("310260");
		assertEquals(Arrays.asList("Sim Type is DEFAULT", "Init ALIPAY"), TestApp.log("Payment"));
	}

	@Test
	public void mmCodes1214FailsWithThePaycodeAnd1201Cancels() throws Exception {
		MainActivity activity = TestApp.start("46000");
		SMSPurchase.setNextResult(1214);
		activity.doPay("金币包", "30000834690101", "2");
		TestApp.gameMessages(1);
		SMSPurchase.setNextResult(1201);
		activity.doPay("金币包", "30000834690101", "2");

		// 1214 is expected to fail with a text that carries the paycode from the result map, and
		// 1201 is expected to cancel.
		assertEquals(Arrays.asList(FAILED + "订购结果：订购成功,Paycode:30000834690101)", CANCEL),
				TestApp.gameMessages(2));
	}

	@Test
	public void unicomFlags() throws Exception {
		MainActivity activity = TestApp.start("46001");
		// Each pair is a flag and a description: 15 succeeds, 3, 6 and 1 cancel, and 2 fails with
		// its description.
		Object[][] results = { { 15, "" }, { 3, "" }, { 6, "" }, { 2, "余额不足" }, { 1, "" } };
		for (Object[] r : results) {
			Utils.setNextResult((Integer) r[0], (String) r[1]);
			activity.doPay("CU", "金币包", "001", "2");
			TestApp.idle();
		}

		assertEquals(Arrays.asList(SUCCESS + "CU|001)", CANCEL, CANCEL, FAILED + "余额不足)", CANCEL),
				TestApp.gameMessages(5));
	}

	@Test
	public void telecomUnknownErrorCodeAndCancel() throws Exception {
		MainActivity activity = TestApp.start("46003");
		// An unlisted error code is expected to reach the game as "错误代码：" followed by the number.
		EgamePay.setNextResult(-999);
		activity.doPay("CT", "金币包", "TOOL1", "2");
		TestApp.idle();
		EgamePay.setNextResult(EgamePay.CANCELLED);
		activity.doPay("CT", "金币包", "TOOL1", "2");

		assertEquals(Arrays.asList(FAILED + "错误代码：-999)", CANCEL), TestApp.gameMessages(2));
	}
}
