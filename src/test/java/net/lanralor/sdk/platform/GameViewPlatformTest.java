/*
 * Tests GameViewPlatform's login, role report, payment and exit flows against the stub server and
 * a scripted IabHelper. setUp puts the static GoodSDK app info in place, along with a
 * GameViewPlatform initialised with an app id and secret. It then registers login and charge
 * listeners that flatten each callback into results. Login goes through the platform's dialog.
 * Once logged in, role fields from sendGameData reach the server's role reports, and doPay ends in
 * a charge callback. The exit dialog calls ExitCallBack only on confirm.
 */
package net.lanralor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavan.google.billing.util.IabHelper;
import com.norvavan.util.Jack_Save;
import com.seltalix.sdk.ExitCallBack;
import com.seltalix.sdk.GameviewHandlerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.charge.vo.ChargeChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;
import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameViewPlatformTest {
	/**
	 * Valid JSON carrying zone and role ids, passed as the game server param of doPay.
	 */
	private static final String SERVER_PARAM = "{\"zoneId\":\"z9\",\"roleId\":\"r9\"}";
	/**
	 * Thread-safe, because listeners may add to it while tests poll.
	 */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoodSDK.appInfo = new AppInfo();
		GoodSDK.appInfo.setPlatformId(69);
		GoodSDK.appInfo.setGameId(7001);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "gv7001");
		params.put("app_secret", "secret");
		// The platform is built and initialised directly, bypassing PlatformInitor.
		GoodSDK.platform = new GameViewPlatform();
		GoodSDK.platform.init(activity, params);
		CallbackHandler.setOnLoginListener(new CallbackHandler.OnLoginListener() {
			@Override
			public void onLoginSuccess(String userId, String userName, String token) {
				results.add("login " + userId + " " + userName);
			}

			@Override
			public void onLoginFailure(int code, String msg) {
				results.add("login failure " + code + " " + msg);
			}
		});
		CallbackHandler.setOnChargeListener(new CallbackHandler.OnChargeListener() {
			@Override
			public void onChargeSuccess(ChargeChannel chargeChannel) {
				results.add("charge " + chargeChannel.getMoney() + " " + chargeChannel.getChargeType());
			}

			@Override
			public void onChargeFailure(int code, String msg) {
				results.add("charge failure " + code + " " + msg);
			}
		});
	}

	/** Fills the login dialog and taps Login; returns the dialog. */
	private Dialog login(String account, String password) {
		// doLogin(false) shows the dialog. The first two EditTexts are taken as account and
		// password, and the first button as Login.
		GoodSDK.platform.doLogin(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.findViewById(android.R.id.content);
		List<EditText> fields = TestSupport.views(root, EditText.class);
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		TestSupport.views(root, Button.class).get(0).performClick();
		return dialog;
	}

	/**
	 * Logs in and waits for the success line that ends in the account name, then clears results so
	 * the test sees only later callbacks.
	 */
	private void loggedIn(String account) throws Exception {
		login(account, "pw");
		TestSupport.until(() -> results.stream().anyMatch(r -> r.endsWith(" " + account)));
		results.clear();
	}

	/**
	 * Returns the last role report the stub received, or an empty map when there is none, so waits
	 * can poll without an index error.
	 */
	private Map<String, String> lastRoleReport() {
		return StubServer.roleReports.isEmpty() ? Map.of() : StubServer.roleReports.get(StubServer.roleReports.size() - 1);
	}

	private void pay(double amount, String serverParam) throws Exception {
		// Passes product id gems, title Gems, the amount and the server param, then returns after
		// the first charge callback.
		GoodSDK.platform.doPay(activity, "gems", "Gems", amount, serverParam);
		TestSupport.until(() -> !results.isEmpty());
	}

	@Test
	public void loginThroughDialogReachesLoginSuccess() throws Exception {
		Dialog dialog = login("alice", "pw");
		TestSupport.until(() -> !results.isEmpty());
		// The user id comes from GoodSDK.currentUser, and the same value is saved under UserId.
		String userId = GoodSDK.currentUser.getUserId();
		assertEquals("login " + userId + " alice", results.get(0));
		assertEquals(userId, new Jack_Save(activity).loadString("UserId"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void refusedLoginShowsMessageAndKeepsDialog() throws Exception {
		// The first login as bob succeeds and adds one result. The second, with a wrong password,
		// writes the server's message into the dialog's first TextView, keeps the dialog open and
		// adds no callback.
		login("bob", "pw");
		TestSupport.until(() -> !results.isEmpty());
		Dialog dialog = login("bob", "wrong");
		TextView message = TestSupport.views(dialog.findViewById(android.R.id.content), TextView.class).get(0);
		TestSupport.until(() -> message.getText().length() > 0);
		assertEquals("Wrong password.", message.getText().toString());
		assertTrue(dialog.isShowing());
		assertEquals(1, results.size());
	}

	/**
	 * The login task runs directly with a request whose token is null. The server rejects the
	 * check with 1003, and that code reaches onLoginFailure.
	 */
	@Test
	public void loginCheckFailureReachesLoginFailure() throws Exception {
		((ThirdPartPlatform) GoodSDK.platform).new LoginHttpAsyncTask(activity)
				.execute(AuthMsgHandler.createGameViewLoginRequest("100000", "bob", "gv7001", null, "0"));
		TestSupport.until(() -> !results.isEmpty());
		assertEquals("login failure 1003 login check without a token", results.get(0));
	}

	@Test
	public void roleFromSendGameDataReachesGameViewAtLogin() throws Exception {
		// Role data sent before login is reported once the login succeeds.
		GoodSDK.platform.sendGameData("{\"roleId\":\"r1\",\"zoneId\":\"z1\",\"level\":\"12\"}");
		loggedIn("carol");
		TestSupport.until(() -> "r1".equals(lastRoleReport().get("roleId")));
		assertEquals("z1", lastRoleReport().get("zoneId"));
		assertEquals("12", lastRoleReport().get("level"));
	}

	@Test
	public void roleGivenAfterTheLoginReachesGameViewThenWithNumbersAsText() throws Exception {
		// Counting the reports first shows that the late role data adds exactly one report.
		int reports = StubServer.roleReports.size();
		loggedIn("hank");
		// Numeric JSON values arrive at the server as strings: 7, 3 and 12.
		GoodSDK.platform.sendGameData("{\"roleId\":7,\"zoneId\":3,\"level\":12}");
		TestSupport.until(() -> "7".equals(lastRoleReport().get("roleId")));
		assertEquals("3", lastRoleReport().get("zoneId"));
		assertEquals("12", lastRoleReport().get("level"));
		assertEquals(reports + 1, StubServer.roleReports.size());
	}

	@Test
	public void payUnpaidReachesChargeFailure() throws Exception {
		loggedIn("dave");
		// Without approveNextPurchase the purchase is not paid, and the result is -1 with a
		// cancelled message.
		pay(6, SERVER_PARAM);
		assertEquals("charge failure -1 The payment was cancelled.", results.get(0));
	}

	@Test
	public void payThatGoesThroughReachesChargeSuccess() throws Exception {
		loggedIn("erin");
		IabHelper.approveNextPurchase();
		pay(30, SERVER_PARAM);
		// 30 matches a pack, and the success carries money 30.0 and charge type 75.
		assertEquals("charge 30.0 75", results.get(0));
	}

	@Test
	public void amountWithNoPackFails() throws Exception {
		loggedIn("frank");
		// 7 matches no pack and fails with 1003.
		pay(7, SERVER_PARAM);
		assertEquals("charge failure 1003 No pack for 7", results.get(0));
	}

	@Test
	public void refusedOrderReachesChargeFailure() throws Exception {
		loggedIn("gina");
		// A server param that is not JSON is refused with 1004.
		pay(6, "not json");
		assertEquals("charge failure 1004 game server param is not JSON", results.get(0));
	}

	@Test
	public void exitConfirmCallsExitAndCancelDoesNot() {
		final int[] exits = { 0 };
		ExitCallBack callback = new ExitCallBack() {
			@Override
			public void exit() {
				exits[0]++;
			}
		};
		// The negative button of the exit dialog cancels, and the positive button calls exit once.
		// The looper is drained after each click so posted handlers have run.
		GameviewHandlerUtils.exitGame(activity, callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, exits[0]);
		GameviewHandlerUtils.exitGame(activity, callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, exits[0]);
	}
}
