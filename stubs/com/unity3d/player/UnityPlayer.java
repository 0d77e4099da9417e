/*
 * Stand-in for the Unity engine's bridge from Java to the game. With no engine here, a message
 * for a game object is written to the log (tag "Unity") instead.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String objectName, String methodName, String message) {
		Log.i("Unity", objectName + "." + methodName + "(" + message + ")");
	}
}
