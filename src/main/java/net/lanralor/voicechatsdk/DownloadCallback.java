/*
 * Gets the outcome of VoiceChatSDK.download on the main thread: either the saved path or an error
 * text.
 */
package net.lanralor.voicechatsdk;

public interface DownloadCallback {
	void onSuccess(String filepath);

	void onError(String message);
}
