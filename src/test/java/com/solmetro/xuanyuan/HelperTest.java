/*
 * Tests the static Helper bridge that a Unity game calls. It shows dialogs, installs APKs, reports
 * network and device facts, and records or downloads voice clips, answering through
 * UnityPlayer.messages. Each test sets the activity Helper uses and clears that message list,
 * which is static and would otherwise keep entries between tests. Asynchronous work is awaited by
 * polling the message list.
 */
package com.solmetro.xuanyuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.GoodSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StubServer;
import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Helper holds the activity statically, so it is set before any call that needs a context.
		Helper.setActivity(activity);
		UnityPlayer.messages.clear();
	}

	/**
	 * Clicks a button on the newest alert, then drains the main looper so handlers posted there
	 * have already sent their Unity message.
	 */
	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String lastMessage() {
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void updateDialogsSendTheirChoiceToUnity() {
		// Both buttons of the alertUpdate dialog send update.
		Helper.alertUpdate("New version", "Update now?");
		click(AlertDialog.BUTTON_POSITIVE);
		Helper.alertUpdate("New version", "Update now?");
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(java.util.List.of("update", "update"), UnityPlayer.messages);
		new Helper().showUpdateDialog("Update?", "Yes", "Later", "https://gameview.example/app.apk", false);
		// The negative button of showUpdateDialog sends cancel_update.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancel_update", lastMessage());
	}

	@Test
	public void installApkStartsInstallOnlyForAnExistingFile() throws Exception {
		File apk = new File(activity.getCacheDir(), "game.apk");
		// The file doesn't exist yet, so no activity starts. After one byte is written, the
		// install intent is a VIEW of the file URI with the APK MIME type.
		Helper.installApk(apk.getPath());
		assertNull(shadowOf(activity).getNextStartedActivity());
		Files.write(apk.toPath(), new byte[] { 1 });
		Helper.installApk(apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getDataString());
	}

	/**
	 * Fakes the active connection's type and subtype and the SIM's subscriber id, which the
	 * network queries read.
	 */
	private void network(int type, int subtype, String imsi) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subtype, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void networkTypeFollowsConnectionSubtypeAndProvider() {
		network(ConnectivityManager.TYPE_WIFI, 0, "46000123");
		// Wi-Fi gives 10.
		assertEquals(10, Helper.netsp());
		int gprs = TelephonyManager.NETWORK_TYPE_GPRS;
		int mobile = ConnectivityManager.TYPE_MOBILE;
		// Parallel arrays hold the IMSI, the expected provider and the expected type over GPRS.
		// Prefixes 46000 and 46002 give provider 1, 46001 gives 2, 46003 gives 3, any other gives
		// 0 and a null IMSI gives -1. Over GPRS, providers 1 and 2 give types 1 and 3, and all the
		// rest give 10.
		String[] imsis = { "46000123", "46002123", "46001123", "46003123", "31026123", null };
		int[] providers = { 1, 1, 2, 3, 0, -1 };
		int[] gprsTypes = { 1, 1, 3, 10, 10, 10 };
		for (int i = 0; i < imsis.length; i++) {
			network(mobile, gprs, imsis[i]);
			// The IMSI serves as the assertion message, so a failing row names itself.
			assertEquals(imsis[i], providers[i], Helper.getProvidersType());
			assertEquals(imsis[i], gprsTypes[i], Helper.getNetworkType());
		}
		// For other subtypes, UMTS on provider 46001 gives 6, while CDMA and EVDO_A on 46003 give
		// 2 and 5.
		network(mobile, TelephonyManager.NETWORK_TYPE_UMTS, "46001123");
		assertEquals(6, Helper.getNetworkType());
		network(mobile, TelephonyManager.NETWORK_TYPE_CDMA, "46003123");
		assertEquals(2, Helper.getNetworkType());
		network(mobile, TelephonyManager.NETWORK_TYPE_EVDO_A, "46003123");
		assertEquals(5, Helper.getNetworkType());
	}

	@Test
	public void deviceInfoComesFromDeviceAndAppInfo() {
		// channel, subchannel and platformId are read from GoodSDK.appInfo, which is replaced
		// here.
		GoodSDK.appInfo = new AppInfo();
		GoodSDK.appInfo.setChannel(3);
		GoodSDK.appInfo.setChildChannel(4);
		GoodSDK.appInfo.setPlatformId(69);
		assertEquals(3, Helper.channel());
		assertEquals(4, Helper.subchannel());
		assertEquals(69, Helper.platformId());
		ShadowBuild.setModel("Pixel 9");
		assertEquals("Pixel 9", Helper.terminal());
		// A blank model string falls back to unknow.
		ShadowBuild.setModel(" ");
		assertEquals("unknow", Helper.terminal());
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id and a null line number come back as empty strings rather than null.
		shadowOf(tm).setDeviceId(null);
		shadowOf(tm).setLine1Number(null);
		assertEquals("", Helper.getIMEI());
		assertEquals("", Helper.getPhoneNum());
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", Helper.getIMEI());
	}

	@Test
	public void recordingSendsPathAndSeconds() {
		// initChatSdk is given the base URL before recording or downloading.
		Helper.initChatSdk("https://gameview.example");
		Helper.startRecordAudio(60);
		// Moving the main looper clock 3 seconds ahead before stopping makes the reported length
		// 3. The message reads audio::path::seconds, with the path under the cache's voicechat
		// folder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Helper.stopRecordAudio();
		String[] parts = lastMessage().split("::");
		assertEquals("audio", parts[0]);
		assertTrue(parts[1], parts[1].startsWith(new File(activity.getCacheDir(), "voicechat").getPath()));
		assertEquals("3", parts[2]);
	}

	@Test
	public void downloadSavesServedBytesOrReportsFailureAndClearCacheEmpties() throws Exception {
		// The test only compares these bytes with the downloaded file.
		byte[] voice = { 35, 33, 65, 77, 82, 10, 7 };
		StubServer.files.put("/voice/hello.amr", voice);
		Helper.initChatSdk("https://gameview.example");
		Helper.startDownloadAudio("https://gameview.example/voice/hello.amr");
		// The download runs asynchronously. On success it sends AudioDownloadSuccess:: followed by
		// the saved path.
		TestSupport.until(() -> !UnityPlayer.messages.isEmpty());
		assertTrue(lastMessage(), lastMessage().startsWith("AudioDownloadSuccess::"));
		File file = new File(lastMessage().substring("AudioDownloadSuccess::".length()));
		assertArrayEquals(voice, Files.readAllBytes(file.toPath()));

		// A path the stub doesn't serve sends AudioDownloadFail::.
		Helper.startDownloadAudio("https://gameview.example/voice/missing.amr");
		TestSupport.until(() -> UnityPlayer.messages.size() == 2);
		assertTrue(lastMessage(), lastMessage().startsWith("AudioDownloadFail::"));

		// clearCache empties the folder the download was saved in.
		Helper.clearCache();
		assertEquals(0, file.getParentFile().listFiles().length);
	}
}
