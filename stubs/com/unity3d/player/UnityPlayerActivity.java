// Stand-in for Unity's activity (com.unity3d.player.UnityPlayerActivity): a plain Activity that makes
// itself the player's current activity, as Unity's does when the game starts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, this one creates and shows no player view.
		UnityPlayer.currentActivity = this;
	}
}
