/*
 * Stand-in for the Unity engine's activity, which would host the game's view. The engine is not
 * here: it is a plain Activity, so that the app's own MainActivity runs.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
