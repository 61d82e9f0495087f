package net.adxmi.android.video;

/**
 * Stand-in for the Adxmi video listener (see VideoAdManager).
 */
public interface VideoAdListener {
	void onVideoPlayInterrupt();

	void onVideoPlayFail();

	void onVideoPlayComplete();

	void onVideoCallback(boolean completed);
}
