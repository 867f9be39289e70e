// Stand-in for the ad service's listener (com.vungle.publisher.EventListener): the five ad events that
// the plug-in passes on to the game.
package com.vungle.publisher;

public interface EventListener {

	void onAdEnd(boolean wasCallToActionClicked);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
