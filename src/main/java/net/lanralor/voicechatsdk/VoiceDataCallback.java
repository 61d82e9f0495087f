/*
 * Hands a finished voice recording's bytes, length in seconds and file path to its listener.
 */
package net.lanralor.voicechatsdk;

public interface VoiceDataCallback {
	/** The recorded file's bytes, the whole seconds recorded and the file's path. */
	void onRecordFinish(byte[] data, int seconds, String filepath);
}
