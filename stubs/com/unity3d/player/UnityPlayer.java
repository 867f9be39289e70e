// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which is not rebuilt here: it holds the
// game's activity and writes each message sent to the game's scripts to the log, as the game would receive it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Only logs the message, whereas Unity's UnitySendMessage delivers it to the named
		// object's method in the scene.
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}
}
