/*
 * Drives PlatformInitor.initPlatform against the stub server and checks that each run ends in one
 * OnInitCallback method. For platform 69, success also fills AppInfo's extra params and puts a
 * GameViewPlatform in the static GoodSDK.platform. setUp resets that field so that one test's
 * platform cannot satisfy another test's assertions.
 */
package net.lanralor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.lanralor.sdk.net.MD5;
import net.lanralor.sdk.platform.GameViewPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StubServer;
import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PlatformInitorTest {
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private AppInfo appInfo;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		GoodSDK.platform = null;
		appInfo = new AppInfo();
		appInfo.setGameId(7001);
		// The game id and the public key are the inputs to app_secret below.
		appInfo.setPublicKey("pk-7001");
	}

	/**
	 * Sets the platform id, starts initialisation with a fresh activity and waits for the first
	 * callback.
	 */
	private void init(int platformId) throws Exception {
		appInfo.setPlatformId(platformId);
		PlatformInitor initor = PlatformInitor.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		initor.setInitCallbackListener(new CallbackHandler.OnInitCallback() {
			@Override
			public void onInitSuccess() {
				results.add("success");
			}

			@Override
			public void onInitFailure(int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		initor.initPlatform(appInfo);
		TestSupport.until(() -> !results.isEmpty());
	}

	@Test
	public void initOf69FillsParamsAndCreatesGameViewPlatform() throws Exception {
		init(69);
		assertEquals("success", results.get(0));
		assertTrue(GoodSDK.platform instanceof GameViewPlatform);
		assertEquals("gv7001", appInfo.getExtraParamMap().get("app_id"));
		// app_secret is the MD5 of the public key followed by the game id, that is pk-7001 then
		// 7001.
		assertEquals(MD5.toMD5("pk-70017001"), appInfo.getExtraParamMap().get("app_secret"));
		assertEquals("af7001", appInfo.getExtraParamMap().get("appflyerid"));
		assertEquals("fb7001", appInfo.getExtraParamMap().get("fbid"));
	}

	@Test
	public void badSignReachesInitFailureWithServerCode() throws Exception {
		// A null key makes the server refuse the sign with 1002, and no platform is installed.
		appInfo.setPublicKey(null);
		init(69);
		assertEquals("1002 sign error", results.get(0));
		assertNull(GoodSDK.platform);
	}

	@Test
	public void serverDownReachesInitFailure() throws Exception {
		// With no server the failure code is -1. The finally block restarts the server for later
		// tests.
		StubServer.stop();
		try {
			init(69);
		} finally {
			StubServer.start();
		}
		assertTrue(results.get(0), results.get(0).startsWith("-1 "));
	}

	@Test
	public void replyMissingAParamFieldGivesMinus101() throws Exception {
		// For platform 7 the stub's reply lacks a param field, which gives -101 and no platform.
		init(7);
		assertTrue(results.get(0), results.get(0).startsWith("-101 "));
		assertNull(GoodSDK.platform);
	}
}
