/*
 * Hosts the Unity player and bridges it to payments, WeChat sharing, Flurry analytics and the
 * reminder service. onCreate wires Payment to the shared static handler with four payment
 * providers, starts NotificationService, queues WeChat registration and starts a Flurry session.
 * The public methods only store arguments or wrap them in a message and post it to that handler,
 * so payment, quit and WeChat work all runs on the handler's thread in posting order. Codes 888
 * and 999 are consumed locally and every other code is forwarded.
 */
package com.norvolio.games.aemoto3d3.cn;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.norvolio.games.thirdparty.alipay.AlipayPayment;
import com.norvolio.games.thirdparty.ct.CTPayment;
import com.norvolio.games.thirdparty.cu.CUPayment;
import com.norvolio.games.thirdparty.mm.MMPayment;
import com.norvolio.games.utils.AppUtil;
import com.norvolio.games.utils.Payment;
import com.norvolio.games.utils.PaymentData;
import com.norvolio.games.utils.PaymentType;
import com.flurry.android.FlurryAgent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileInputStream;

public class MainActivity extends UnityPlayerActivity
{
	private static final String FLURRYID = "YOUR_FLURRY_API_KEY";
	/**
	 * Set in onCreate and read by the static handler for WeChat calls, asset access and toasts, so
	 * it is null until an instance has been created.
	 */
	private static Context context;
	/**
	 * Assigned when message 888 is handled; message 999 calls sendReq on it, so registration has
	 * to be processed first, which onCreate arranges by queuing 888 before any share can be
	 * posted.
	 */
	public static IWXAPI api;
	public static boolean isDebug= false;
	/**
	 * The share fields are written by ShareWeChat just before it posts 999 and are read only when
	 * that message is handled.
	 */
	public static String shareUrl = "";
	public static String shareTitle = "";
	public static String shareDesc = "";
	public static String WeChat_APP_ID ="YOUR_WECHAT_APP_ID";
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{ 		
		super.onCreate(savedInstanceState);
		context=this;
		Payment.Init(this, handler, new MMPayment(), new CUPayment(true), new CTPayment(),new AlipayPayment());
		Intent intent = new Intent(MainActivity.this, NotificationService.class);
		startService(intent);
		RegisterWeChat();
		initFlurry();
	}
	
	private void initFlurry(){
		String deviceID=AppUtil.getDeviceID(context);
		String versionName=AppUtil.getAppVersionName(context);
		// The session is started only if the network is up at creation; otherwise this activity
		// instance sets no Flurry user id and opens no session.
		if(AppUtil.isNetworkAvailable(context)){
			FlurryAgent.setUserId(deviceID);
			FlurryAgent.setVersionName(versionName);
			FlurryAgent.onStartSession(context, FLURRYID); 
		}
		
	}

	public String getVersionName(){
		return AppUtil.getAppVersionName(this);
	}
	
	public String getSimOperator() 
	{		 		
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getSimOperator(); 		
	}
	
	public void showQuitGame(String objName)
	{ 	
		handler.sendMessage(handler.obtainMessage(Payment.QUIT, objName)); 	
	} 
	
	public void doPay(String name,String paycode,String price) 
	{	
		doPay(PaymentType.DEFAULT.name(),name,paycode,price);
	}
	
	public void doPay(String paymentType,String name,String paycode,String price) 
	{	
	    // valueOf throws IllegalArgumentException if paymentType is not the exact name of a
	    // PaymentType constant, before anything is posted.
	    PaymentData pd = new PaymentData(PaymentType.valueOf(paymentType),name,paycode,price);
		handler.sendMessage(handler.obtainMessage(Payment.PAY, pd));
	}
	
	/**
	 * Codes 888 and 999 are handled here; every other code, including Payment.QUIT and Payment.PAY,
	 * goes to Payment.HandleMessage.
	 */
	private static Handler handler = new Handler() { 		
		public void handleMessage(Message msg) { 			
			switch (msg.what) { 			
                case 888: 
                	api = WXAPIFactory.createWXAPI(context, WeChat_APP_ID,true);
                	api.registerApp(WeChat_APP_ID);
                	break;
                case 999: 
                	
    				try{
    					WXWebpageObject webpage = new WXWebpageObject();
    					webpage.webpageUrl = shareUrl;
    					WXMediaMessage wechat = new WXMediaMessage(webpage);
    					wechat.title = shareTitle;
    					wechat.description = shareDesc;
    					// The thumbnail is read whole from the bundled asset; a missing asset ends
    					// up in the same catch as a missing app and shows the same toast.
    					AssetFileDescriptor fd = context.getAssets().openFd("Image/share.jpg");
    					FileInputStream fin =fd.createInputStream();
    					wechat.thumbData=fileUtil.File2byte(fin);

    					SendMessageToWX.Req req = new SendMessageToWX.Req();
    					// The timestamp suffix gives each request its own transaction id, the
    					// fixed prefix followed by the current milliseconds.
    					req.transaction = "3D MOTO 3"+ System.currentTimeMillis();
    					req.message = wechat;
    					// WXSceneTimeline posts to the user's Moments feed rather than to a single
    					// chat.
    					req.scene = SendMessageToWX.Req.WXSceneTimeline;
    					api.sendReq(req);
    					
    					
    				}catch(Exception e){
    					Log.i("Error","WeChat not Install.");
                    	Toast.makeText(context, "WeChat not Install or open.", Toast.LENGTH_LONG).show();
    					
    					
    				}
                    
                    
                	break;
			    default: 
				    Payment.HandleMessage(msg); 	
				    break; 
			} 		
		} 	
    };
    
    public void ShareWeChat(String Title,String Desc,String Link){
    	shareTitle = Title;
    	shareDesc = Desc;
    	shareUrl = Link;
    	
    	handler.sendEmptyMessage(999);
    }
    
    public void RegisterWeChat(){
    	handler.sendEmptyMessage(888);
    }
}
