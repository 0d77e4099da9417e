/*
 * Stand-in for the WeChat SDK: the request that sends a message to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneTimeline = 1;
		
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
