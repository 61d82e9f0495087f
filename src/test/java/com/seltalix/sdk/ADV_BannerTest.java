/*
 * Drives the ads wall popup. The wall is built for a user with Adxmi and Fyber credentials and
 * shown over the activity's decor view, and its Offers and Video tabs fill one grid with the
 * networks configured for app gv7001. Tests find the tab buttons and the grid in the popup's
 * content view and tap grid items. Because registration and opening run asynchronously, they poll
 * counters on the ad managers, or the started-activity queue, until the expected effect shows. The
 * dismissed field counts the wall's dismissAdsWall callbacks.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sponsorpay.publisher.SponsorPayPublisher;

import java.util.ArrayList;
import java.util.List;

import net.adxmi.android.os.OffersManager;
import net.adxmi.android.video.VideoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;
import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ADV_BannerTest {
	private Activity activity;
	/**
	 * Counts dismissAdsWall calls and starts at 0 for each test instance.
	 */
	private int dismissed;
	private View root;
	/**
	 * offers, video and grid are filled by showWall from the latest popup's views.
	 */
	private Button offers;
	private Button video;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		// The server is started first, then the SDK is initialised for app gv7001, so that walls
		// shown later can load their configuration.
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameviewHandlerUtils.initialSdk("gv7001", "secret", true, 2, 2, activity);
	}

	/**
	 * Builds and shows a wall for userId, then captures its views. The first two buttons are taken
	 * as the Offers and Video tabs. Their click listeners are attached asynchronously, so the
	 * method waits for both before returning.
	 */
	private void showWall(String userId) throws Exception {
		ADV_Banner banner = new ADV_Banner(activity, userId, "r1", "z1", "app", "x", new WQ_SDK.WQ_Callback_AdsWall() {
			@Override
			public void dismissAdsWall() {
				dismissed++;
			}
		});
		banner.initAdxmi("adxmi-id", "adxmi-secret");
		banner.initFyber("fyber-id", "fyber-token");
		banner.showAdsWall(activity.getWindow().getDecorView());
		root = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		List<Button> buttons = TestSupport.views(root, Button.class);
		offers = buttons.get(0);
		video = buttons.get(1);
		grid = TestSupport.views(root, GridView.class).get(0);
		TestSupport.until(() -> offers.hasOnClickListeners() && video.hasOnClickListeners());
	}

	/**
	 * Reads the label of every grid item by asking the adapter for a fresh view and taking its
	 * first TextView, so the list follows whichever tab was last selected.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			names.add(TestSupport.views(item, TextView.class).get(0).getText().toString());
		}
		return names;
	}

	@Test
	public void wallListsOffersAndVideoFromGameViewConfiguration() throws Exception {
		showWall("u1");
		offers.performClick();
		// The Offers tab lists both networks in this order, and the Video tab lists only Adxmi.
		assertEquals(List.of("Adxmi", "Fyber"), names());
		video.performClick();
		assertEquals(List.of("Adxmi"), names());
	}

	/** Taps Adxmi on the Offers tab and waits for its offer wall. */
	private void openAdxmiOfferWall() throws Exception {
		// Reading the count before the tap lets the wait detect exactly one new wall.
		OffersManager offersManager = OffersManager.getInstance(activity);
		int walls = offersManager.wallsShown;
		offers.performClick();
		// Position 0 on the Offers tab is Adxmi.
		grid.performItemClick(null, 0, 0);
		TestSupport.until(() -> offersManager.wallsShown == walls + 1);
	}

	@Test
	public void tappingAnItemRegistersAndOpensItsWallOrVideo() throws Exception {
		showWall("u1");
		openAdxmiOfferWall();
		int walls = OffersManager.getInstance(activity).wallsShown;

		// Position 1 is Fyber, which opens its offer wall as an activity for result with request
		// code 5689.
		grid.performItemClick(null, 1, 1);
		TestSupport.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult fyber = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5689, fyber.requestCode);
		assertEquals(SponsorPayPublisher.OFFER_WALL_ACTIVITY, fyber.intent.getComponent().getClassName());

		int videos = VideoAdManager.getInstance(activity).videosShown;
		// On the Video tab, position 0 plays an Adxmi video, and the offer-wall count must stay
		// unchanged.
		video.performClick();
		grid.performItemClick(null, 0, 0);
		TestSupport.until(() -> VideoAdManager.getInstance(activity).videosShown == videos + 1);
		assertEquals(walls, OffersManager.getInstance(activity).wallsShown);
	}

	@Test
	public void refusedRegistrationShowsNoWallAndClosesTheLoadingDialog() throws Exception {
		// An empty user id makes registration be refused: the loading dialog appears, then closes,
		// and no wall opens.
		showWall("");
		int walls = OffersManager.getInstance(activity).wallsShown;
		offers.performClick();
		grid.performItemClick(null, 0, 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		TestSupport.until(() -> !loading.isShowing());
		assertEquals(walls, OffersManager.getInstance(activity).wallsShown);
	}

	@Test
	public void withoutPhoneStatePermissionATapStillRegistersAndOpensTheWall() throws Exception {
		// Without phone-state permission, the tap must still register and open the Adxmi wall.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		showWall("u1");
		openAdxmiOfferWall();
	}

	@Test
	public void tappingOutsideDismissesAndTellsTheGame() throws Exception {
		showWall("u1");
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// A click on the content root, outside the tabs and grid, closes the popup and calls
		// dismissAdsWall exactly once.
		root.performClick();
		assertFalse(popup.isShowing());
		assertEquals(1, dismissed);
	}
}
