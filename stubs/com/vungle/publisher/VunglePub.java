// Stand-in for the rewarded video ad service (com.vungle.publisher.VunglePub), which is not rebuilt here:
// init makes one ad playable, and playAd "plays" it whole, telling the listeners each event of the ad.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

	private static final int VIDEO_MILLIS = 30000;

	private static final VunglePub instance = new VunglePub();

	private EventListener[] listeners = new EventListener[0];
	private boolean adPlayable;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		// Ignores the app id and marks an ad playable at once, whereas Vungle's SDK caches an ad
		// in the background first.
		adPlayable = true;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = eventListeners;
	}

	public boolean isAdPlayable() {
		return adPlayable;
	}

	public void playAd() {
		if (!adPlayable) {
			for (EventListener listener : listeners) {
				listener.onAdUnavailable("No ad is playable");
			}
			return;
		}
		adPlayable = false;
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			listener.onAdEnd(false);
			listener.onAdPlayableChanged(false);
		}
	}
}
