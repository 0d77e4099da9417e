/*
 * Connects the shared Payment flow to the EgamePay SDK and CheckTool. payProduct sends the current
 * productCode as the item alias and turns the SDK's cancel, failure and success callbacks into
 * Payment result messages. quit and moreGames hand off to CheckTool and return true, so Payment's
 * own fallbacks are skipped.
 */
package com.norvolio.games.thirdparty.ct;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.norvolio.games.utils.Payment;
import com.norvolio.games.utils.PaymentType;

import java.util.HashMap;
import java.util.Map;

public class CTPayment extends Payment {
	
	/**
	 * Failure texts keyed by the SDK error code as a decimal string; payFailed looks up
	 * String.valueOf(errorCode), so a code of -206 finds the "-206" entry.
	 */
	private static final Map<String, String> sErrorCode = new HashMap<String, String>();
	static {
		sErrorCode.put("-100", "Activity对象为空");
		sErrorCode.put("-101", "feeInfo.dat计费文件未找到或者数据读取异常");
		sErrorCode.put("-102", "无法读取当前应用信息");
		sErrorCode.put("-103", "应用校验失败，申报信息和当前产品不一致");
		sErrorCode.put("-104", "非电信用户");
		sErrorCode.put("-105", "道具别名错误");
		sErrorCode.put("-106", "道具价格错误");
		sErrorCode.put("-200", "初始化失败，无法进行计费");
		sErrorCode.put("-201", "计费回调对象为空");
		sErrorCode.put("-202", "计费道具别名错误");	
		sErrorCode.put("-203", "渠道ID数据异常");
		sErrorCode.put("-204", "SERVICE_CODE数据异常");
		sErrorCode.put("-205", "自定义参数格式异常");
		sErrorCode.put("-206", "计费方法调用过快");
		sErrorCode.put("-207", "计费短信发送失败");
		sErrorCode.put("-300", "获取计费流水号网络异常");
		sErrorCode.put("-301", "获取计费流水号数据异常");
	}
	
	public CTPayment() {
		paymentType = PaymentType.CT;
	}
	
	@Override
	public void init() {
		EgamePay.init(context);
	}

	@Override
	public boolean quit() {
		// Returning true tells HandleMessage not to show its own quit dialog; exit() finishes the
		// activity and kills the process, while cancel() leaves the game running.
		CheckTool.exit(context, new ExitCallBack() {
			
			@Override
			public void exit() {
				((Activity)context).finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			@Override
			public void cancel() {
				
			}
		});
		return true;
	}
	
	protected boolean moreGames() {
		CheckTool.more(context);
		return true;
	}
	
	@Override
	public void payProduct() {
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", productCode);
		EgamePay.pay(context, payParams, new EgamePayListener() {
			
			@Override
			public void payCancel(Map<String, String> params) {
				CTPayment.onCancel();
			}
			
			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				// A code with no entry, such as -999, falls back to the error-code label followed
				// by the number, shown in a failure dialog.
				if (sErrorCode.containsKey(String.valueOf(errorCode)))
					CTPayment.onFailed(sErrorCode.get(String.valueOf(errorCode)));
				else
					CTPayment.onFailed("错误代码：" + errorCode);
			}
			
			@Override
			public void paySuccess(Map<String, String> params) {
				// Reports the alias echoed by the SDK as the paycode, with showResultDialog false
				// so no success dialog appears.
				CTPayment.this.onSuccess(params.get("toolsAlias"), false);
			}
		});
	}
}
