/*
 * Records microphone audio to AMR files, downloads voice files and plays them, all within one
 * cache folder. A single instance, made from the application context, keeps at most one recorder
 * and one player, and starting either first stops the previous one. A finished recording is read
 * back into memory and handed with its length and path to the VoiceDataCallback. Downloads run on
 * a new thread and report through DownloadCallback. Playback can be switched off, which also stops
 * whatever is playing.
 */
package net.lanralor.voicechatsdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.norvavan.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Voice chat: records to and downloads into the app's cache folder "voicechat", and plays files
 * from it while playback is enabled. Callbacks run on the UI thread.
 */
public class VoiceChatSDK {
	private static final String TAG = VoiceChatSDK.class.getSimpleName();
	private static VoiceChatSDK sInstance;

	private final File cacheDir;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VoiceDataCallback voiceDataCallback;
	private MediaRecorder recorder;
	private File recordFile;
	private long recordStart;
	private MediaPlayer player;
	private boolean playEnabled = true;

	private VoiceChatSDK(Context context) {
		cacheDir = new File(context.getCacheDir(), "voicechat");
		// The result of mkdirs is not checked; a missing folder shows up later as failed writes.
		cacheDir.mkdirs();
	}

	public static synchronized VoiceChatSDK getInstance(Context context) {
		if (sInstance == null) {
			// The first caller's context fixes the folder for the life of the instance.
			sInstance = new VoiceChatSDK(context.getApplicationContext());
		}
		return sInstance;
	}

	public void setVoiceDataCallBack(VoiceDataCallback callback) {
		voiceDataCallback = callback;
	}

	/**
	 * Records from the microphone until stopRecording, or until maxMillis have passed.
	 */
	public void startRecording(int maxMillis) {
		// Ends and reports any running recording first, so two recorders never share the
		// microphone.
		stopRecording();
		// Named by the current time in milliseconds, so each recording gets its own file.
		recordFile = new File(cacheDir, System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then format, then encoder and output file, then
		// prepare and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(recordFile.getAbsolutePath());
		recorder.setMaxDuration(maxMillis);
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// Reaching maxMillis ends the recording the same way stopRecording does, so the
				// callback fires without a caller.
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					stopRecording();
				}
			}
		});
		try {
			recorder.prepare();
			recorder.start();
			recordStart = SystemClock.elapsedRealtime();
		} catch (IOException e) {
			Log.w(TAG, e);
			// On failure the recorder is dropped, so a later stopRecording does nothing and no
			// callback fires.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Ends a recording and hands its file to the VoiceDataCallback; does nothing when none runs.
	 */
	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		// Whole seconds, rounded down: 2,900 ms gives 2.
		int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
		try {
			// stop() can throw when too little was recorded; the file is still read and reported
			// below.
			recorder.stop();
		} catch (RuntimeException e) {
			Log.w(TAG, e);
		}
		recorder.release();
		recorder = null;
		// Stays empty if the file cannot be read, so the callback then gets zero bytes.
		byte[] data = new byte[0];
		try {
			data = Files.readAllBytes(recordFile.toPath());
		} catch (IOException e) {
			Log.w(TAG, e);
		}
		if (voiceDataCallback != null) {
			voiceDataCallback.onRecordFinish(data, seconds, recordFile.getAbsolutePath());
		}
	}

	/**
	 * Fetches url into the cache folder, under its last path segment.
	 */
	public void download(final String url, final DownloadCallback callback) {
		new Thread() {
			@Override
			public void run() {
				byte[] data = HttpUtils.sendHttpRequestByGetBytes(url);
				String error = "download failed: " + url;
				// Saved under the text after the last slash, so .../voice/a.amr becomes a.amr. A
				// url with no slash is used whole, and a file of the same name is overwritten.
				File file = new File(cacheDir, url.substring(url.lastIndexOf('/') + 1));
				// A null body from the GET leaves the message as "download failed: " followed by
				// the url.
				if (data != null) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
						error = null;
					} catch (IOException e) {
						error = String.valueOf(e);
					}
				}
				final String message = error;
				// Exactly one of onSuccess or onError runs, on the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (message == null) {
							callback.onSuccess(file.getAbsolutePath());
						} else {
							callback.onError(message);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Returns silently while playback is disabled, so the listener then never fires. prepare()
	 * blocks until the file is ready and throws for an unreadable one.
	 */
	public void playMediaFile(String path, MediaPlayer.OnCompletionListener listener) throws IOException {
		if (!playEnabled) {
			return;
		}
		stopPlaying();
		player = new MediaPlayer();
		player.setDataSource(path);
		player.setOnCompletionListener(listener);
		player.prepare();
		player.start();
	}

	public void stopPlaying() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void clearCache() {
		// Deletes the folder's entries but keeps the folder; listFiles returns null when the
		// folder cannot be read.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void setAudioPlayEnable() {
		playEnabled = true;
	}

	/**
	 * Also stops current playback, so disabling takes effect at once.
	 */
	public void setAudioPlayDisable() {
		playEnabled = false;
		stopPlaying();
	}
}
