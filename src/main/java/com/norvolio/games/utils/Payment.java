/*
 * Central dispatcher shared by the game and the channel subclasses. Init stores the Activity and
 * Handler in static fields, registers the main channel and any extras, and calls init only on
 * channels that match the SIM operator or are not tied to one. Requests and results travel as
 * Handler messages to HandleMessage. PAY goes through PayProduct to one channel's payProduct, and
 * that channel's onSuccess, onFailed or onCancel posts a result that is forwarded to the Unity
 * object and can also be shown in a dialog.
 */
package com.norvolio.games.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Vector;

public class Payment {
	/**
	 * Request ids for HandleMessage; the protected ids below are result messages that channels
	 * post to the handler.
	 */
	public static final int QUIT = 7700;
	public static final int PAY = 7705;
	public static final int MORE_GAMES = 7701;
	
	protected static final int PAY_RESULT = 7706;
	protected static final int PAY_SUCCESS = 7707;
	protected static final int PAY_FAILED = 7708;
	protected static final int PAY_CANCEL = 7709;
	
	/**
	 * Set only by Init and used by every static helper and result method, so Init must run before
	 * any request or result.
	 */
	protected static Handler handler = null;
	protected static Context context = null;
	
	/**
	 * mainPayment answers quit and more-games requests and is element 0 of paymentList;
	 * currPayment is the channel picked by the last PAY, whose name and type label the success
	 * event.
	 */
	private static Payment mainPayment = null;
	private static Payment currPayment = null;
	private static Vector<Payment> paymentList = new Vector<Payment>();
	private static boolean signVerifyOK = true;

	protected PaymentType paymentType;
	protected String productName = "";
	protected String productCode = "";
	protected String productPrice = "";
	protected String productDesc = "";

	private static final String unityObjectName = "EventListener";
	private static final String unitySuccessEventName = "PurchaseSuccessEvent";
	private static final String unityFailedEventName = "PurchaseFailedEvent";
	private static final String unityCancelEventName = "PurchaseCancelEvent";
	
	public final static void Init(Context ctx, Handler newHandler, Payment main, Payment... payments) {
		// ctx must be an Activity, or this cast throws.
		context = (Activity)ctx;
		handler = newHandler;
		mainPayment = main;
		currPayment = main;
		
		PaymentType simType = PaymentType.DEFAULT;
		try {
			// Any exception here, including a missing telephony service, leaves simType as
			// DEFAULT.
			TelephonyManager telManager = (TelephonyManager) context
			        .getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = telManager.getSimOperator();
			if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
				simType = PaymentType.MM;
			} else if (simOperator.equals("46001") || simOperator.equals("46006")) {
				simType = PaymentType.CU;
			} else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
				simType = PaymentType.CT;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("Payment", "Sim Type is " + simType);
		
		paymentList.add(mainPayment);
		// Main is initialised when there are no extras, when its type matches the SIM, when it is
		// GB on an MM SIM, or when its type is none of MM, GB, CU and CT. Extras use the same test
		// minus the first case. With a CU SIM, an MM main and a CU extra, only the CU channel is
		// initialised.
		if (payments == null || payments.length == 0 || mainPayment.paymentType == simType
				|| simType == PaymentType.MM && mainPayment.paymentType == PaymentType.GB
				|| !(mainPayment.paymentType == PaymentType.MM || mainPayment.paymentType == PaymentType.GB || 
					mainPayment.paymentType == PaymentType.CU || mainPayment.paymentType == PaymentType.CT)) {
			Log.d("Payment", "Init " + mainPayment.paymentType);
			mainPayment.init();
		}
		for (Payment p : payments) {
			paymentList.add(p);
			if (p.paymentType == simType 
					|| simType == PaymentType.MM && p.paymentType == PaymentType.GB
					|| !(p.paymentType == PaymentType.MM || p.paymentType == PaymentType.GB || 
					p.paymentType == PaymentType.CU || p.paymentType == PaymentType.CT)) {
				Log.d("Payment", "Init " + p.paymentType);
				p.init();
			}
		}
	}
	
	/**
	 * Compares the hash code of the package's first signature with a fixed value; a mismatch or
	 * any exception, such as an unknown package, returns false.
	 */
	private static boolean verifySign(Context context, String packageName) {
		boolean verified = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			int code = packageInfo.signatures[0].hashCode();
			if (code != 262522037) {
				Log.e("verifySign", "签名验证失败，hashCode=" + code);
				return verified;
			}
			verified = true;
		} catch (Exception e) {
			Log.e("verifySign", e.toString());
		}
		return verified;
	}
	
	public final static void HandleMessage(int id) {
		// Wraps the id in a message from the stored handler so it follows the same path as posted
		// messages.
		HandleMessage(handler.obtainMessage(id));
	}
	
	public final static void HandleMessage(Message msg) {
		switch (msg.what) {
		case QUIT:
			if (!mainPayment.quit()) {
				defaultQuit();
			}
			break;
		case PAY:
			PayProduct((PaymentData) msg.obj);
			break;
		case MORE_GAMES:
			mainPayment.moreGames();
			break;
		case PAY_SUCCESS: // msg.obj is paycode
			String info = "恭喜您成功支付“" + currPayment.productName + "”";
			// Unity receives the channel type name and the paycode joined by a bar, for example
			// "CT|" followed by the alias. The dialog appears only when arg1 is 1.
			UnityPlayer.UnitySendMessage(unityObjectName, unitySuccessEventName, currPayment.paymentType.name() + "|" + msg.obj.toString());
			if (msg.arg1 == 1) {
				new AlertDialog.Builder(context)
				.setTitle("支付成功")
				.setMessage(info)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", null).show();
			}
			break;
		case PAY_FAILED:
			// A null or empty message becomes a generic retry text.
			String errMsg = (msg.obj == null) ? "暂时无法支付，请稍后重试！" : msg.obj.toString();
			if (errMsg.equals(""))
				errMsg = "暂时无法支付，请稍后重试！";
			UnityPlayer.UnitySendMessage(unityObjectName, unityFailedEventName, errMsg);
			if (msg.arg1 == 1) {
				new AlertDialog.Builder(context)
				.setTitle("支付失败")
				.setMessage(errMsg)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", null).show();
			}
			break;
		case PAY_CANCEL:
			UnityPlayer.UnitySendMessage(unityObjectName, unityCancelEventName, "");
			break;
		default:
			// Other ids go to the current channel's handleMessage, which does nothing unless
			// overridden.
			if (currPayment != null) {
				currPayment.handleMessage(msg);
			}
			break;
		}
	}

	private final static void defaultQuit() {
		new AlertDialog.Builder(context)
				.setTitle("您确定要退出游戏吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setNegativeButton("返回", null).setCancelable(false).show();
	}
	
	/**
	 * Problems here are posted as failures, not thrown. DEFAULT picks paymentList.get(0), the main
	 * channel; any other type takes the first registered channel of that type.
	 */
	public final static void PayProduct(final PaymentData pd) {
		if (paymentList.size() == 0)
			onFailed("未注册任何支付渠道");
		else if (!signVerifyOK) {
			onFailed("签名验证失败，请下载官方正版游戏！");
		} else {
			if (pd.paymentType != PaymentType.DEFAULT) {
				// Cleared first, so a failed lookup leaves currPayment null, which the default
				// branch of HandleMessage checks for.
				currPayment = null;
				for (Payment p : paymentList) {
					if (p.paymentType == pd.paymentType) {
						currPayment = p;
						break;
					}
				}
				if (currPayment == null) {
					onFailed("未注册支付渠道" + pd.paymentType.name());
					return;
				}
			} else
				currPayment = paymentList.get(0);
			
			// Stored on the channel because subclasses read productCode in payProduct, and
			// HandleMessage reads productName when the success message arrives.
			currPayment.productName = pd.productName;
			currPayment.productCode = pd.productCode;
			currPayment.productPrice = pd.productPrice;
			Log.d("Payment", currPayment.paymentType + " PayProduct " + pd.productCode);
			currPayment.payProduct();
		}
	}

	protected void init() {
		
	}
	
	/**
	 * Returning false makes HandleMessage fall back to the defaultQuit confirmation dialog.
	 */
	protected boolean quit() {
		return false;
	}
	
	protected boolean moreGames() {
		return false;
	}

	protected void handleMessage(Message msg) {
		
	}

	protected void payProduct() {
		onFailed("Exception: 未实现支付方法\"payProduct\"");
	}
	
	protected final void onSuccess() {
		onSuccess(productCode);
	}
	
	protected final void onSuccess(String paycode) {
		// This form sets no arg1, so it stays 0 and no success dialog is shown.
		handler.sendMessage(handler.obtainMessage(PAY_SUCCESS, paycode));
	}
	
	protected final void onSuccess(String paycode, boolean showResultDialog) {
		handler.sendMessage(handler.obtainMessage(PAY_SUCCESS, showResultDialog ? 1 : 0, 0, paycode));
	}
	
	protected final static void onFailed() {
		onFailed(null);
	}
	
	protected final static void onFailed(String errMsg) {
		// Defaults showResultDialog to true, so failures reported this way show a dialog.
		onFailed(errMsg, true);
	}
	
	protected final static void onFailed(String errMsg, boolean showResultDialog) {
		handler.sendMessage(handler.obtainMessage(PAY_FAILED, showResultDialog ? 1 : 0, 0, errMsg));
	}
	
	protected final static void onCancel() {
		handler.sendEmptyMessage(PAY_CANCEL);
	}
}
