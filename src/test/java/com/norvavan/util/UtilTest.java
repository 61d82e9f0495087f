/*
 * Exercises three helpers under Robolectric: the dialog helper's buttons and progress dialog, the
 * preference store's round trip and defaults, and the HTTP helpers against the stub server. Each
 * dialog click goes through the newest alert dialog and then drains the main looper, so posted
 * callbacks have run before the next assertion. Saved values are read back through a second store
 * instance to show they persist outside the object. HTTP calls only get replies once StubServer
 * has been started.
 */
package com.norvavan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

/** Jack_DialogUtils, Jack_Save and HttpUtils. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * Each test instance gets its own set-up activity, which the dialogs attach to.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Presses a button on the most recent alert dialog, then idles the main looper so any click
	 * handler posted there has run before the caller checks results.
	 */
	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertButtonsReachTheirCallbacks() {
		// Records which ButtonOnClick method each click reached, in click order.
		final List<Integer> clicks = new ArrayList<Integer>();
		Jack_DialogUtils dialogs = new Jack_DialogUtils(activity);
		// The listener is placed in the public boc field after construction, and the dialogs below
		// report their clicks through whatever this field holds.
		dialogs.boc = new Jack_DialogUtils.ButtonOnClick() {
			public void onClickButton1() {
				clicks.add(1);
			}

			public void onClickButton2() {
				clicks.add(2);
			}

			public void onClickButton3() {
				clicks.add(3);
			}
		};
		dialogs.showAlertDialog("t", "m", "Close");
		click(AlertDialog.BUTTON_NEGATIVE);
		dialogs.showAlertDialog1("t", "m", "OK");
		click(AlertDialog.BUTTON_NEGATIVE);
		dialogs.showAlertDialog2("t", "m", "Yes", "No");
		click(AlertDialog.BUTTON_POSITIVE);
		dialogs.showAlertDialog2("t", "m", "Yes", "No");
		click(AlertDialog.BUTTON_NEGATIVE);
		dialogs.showAlertDialog3("t", "m", "A", "B", "C");
		click(AlertDialog.BUTTON_POSITIVE);
		dialogs.showAlertDialog3("t", "m", "A", "B", "C");
		click(AlertDialog.BUTTON_NEUTRAL);
		dialogs.showAlertDialog3("t", "m", "A", "B", "C");
		click(AlertDialog.BUTTON_NEGATIVE);
		// Seven clicks give six entries, so one of the two single-button dialogs calls nothing on
		// its button. The two-button dialog maps positive to 1 and negative to 2. The three-button
		// dialog maps positive, neutral and negative to 1, 2 and 3.
		assertEquals(List.of(1, 1, 2, 1, 2, 3), clicks);

		// The progress dialog is fetched as the latest shown dialog, and dismissProgressDialog
		// must close that same dialog.
		dialogs.showProgressDialog("Wait", "Loading");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		dialogs.dismissProgressDialog();
		assertFalse(progress.isShowing());
	}

	@Test
	public void savedValuesRoundTripWithDocumentedDefaults() {
		Jack_Save save = new Jack_Save(activity);
		// With nothing stored yet, the loaders return defaults: 10 for an int, an empty string for
		// a string and true for a boolean.
		assertEquals(10, save.loadInt("level"));
		assertEquals("", save.loadString("name"));
		assertTrue(save.loadBoolean("sound"));
		save.saveInt("level", 3);
		// 1L << 40 lies beyond the int range, so this checks that longs are stored without
		// truncation.
		save.saveLong("time", 1L << 40);
		save.saveFloat("volume", 0.5f);
		save.saveString("name", "ann");
		save.saveBoolean("sound", false);
		// A fresh instance on the same context reads the values back, so they live in the shared
		// store and not in the object.
		Jack_Save again = new Jack_Save(activity);
		assertEquals(3, again.loadInt("level"));
		assertEquals(1L << 40, again.loadLong("time"));
		assertEquals(0.5f, again.loadFloat("volume"), 0f);
		assertEquals("ann", again.loadString("name"));
		assertFalse(again.loadBoolean("sound"));
		// Reading an int from a key that holds a string gives 0 rather than throwing.
		assertEquals(0, again.loadInt("name"));
		again.removeKey("level");
		// contains and clear are static and take a context, so they reach the same store without
		// an instance.
		assertFalse(Jack_Save.contains(activity, "level"));
		assertTrue(Jack_Save.contains(activity, "name"));
		Jack_Save.clear(activity);
		assertFalse(Jack_Save.contains(activity, "name"));
	}

	@Test
	public void httpHelpersReturnBodiesFor200AndNullOtherwise() throws Exception {
		// The file map lets a test choose the bytes the stub serves at a path.
		StubServer.start();
		StubServer.files.put("/files/a.bin", new byte[] { 1, 2, 3 });
		// A 200 reply comes back as the body text, and the stub's ads reply names Fyber. A path
		// the stub doesn't serve gives null instead of an exception.
		assertTrue(HttpUtils.sendHttpRequestByGet("https://gameview.example/ads", "appId=1").contains("Fyber"));
		assertNull(HttpUtils.sendHttpRequestByGet("https://gameview.example/files/none", ""));
		assertArrayEquals(new byte[] { 1, 2, 3 }, HttpUtils.sendHttpRequestByGetBytes("https://gameview.example/files/a.bin"));
		assertNull(HttpUtils.sendHttpRequestByGetBytes("https://gameview.example/files/none"));
		// inputStreamToBytes reads the whole stream into one array.
		assertArrayEquals(new byte[] { 4, 5 }, HttpUtils.inputStreamToBytes(new ByteArrayInputStream(new byte[] { 4, 5 })));

		// LinkedHashMap keeps insertion order, so the expected query string is stable. The null
		// entry is dropped, and values are form-encoded, with a space as plus and an ampersand as
		// %26.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("skip", null);
		map.put("b", "x y&z");
		assertEquals("a=1&b=x+y%26z", HttpUtils.mapToParamStr(map));
		// A map whose only value is null makes the map overload of the GET return null.
		Map<String, Object> allNull = new LinkedHashMap<String, Object>();
		allNull.put("a", null);
		assertNull(HttpUtils.sendHttpRequestByGet("https://gameview.example/ads", allNull));

		// The reply equals the posted form, and the stub keeps that form among its error reports.
		assertEquals("subject=s&error=e", HttpUtils.sendPostRequet("subject=s&error=e"));
		assertTrue(StubServer.errorReports.contains("subject=s&error=e"));
	}
}
