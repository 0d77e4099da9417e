/*
 * Stand-in for the WeChat SDK. The WeChat app is not here: the API logs (tag "WeChat") the
 * registration and what a request would hand over to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;
			
			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				Log.i("WeChat", "registerApp " + id);
				return true;
			}
			
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredId == null)
					return false;
				WXMediaMessage message = req.message;
				Log.i("WeChat", "sendReq transaction=" + req.transaction + " scene=" + req.scene
						+ " title=" + message.title + " description=" + message.description
						+ " url=" + message.mediaObject.webpageUrl + " thumb=" + message.thumbData.length);
				return true;
			}
		};
	}
}
