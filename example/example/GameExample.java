/*
 * Drives one init-then-login round of the SDK inside a Robolectric activity and prints each step.
 * initAndLogin fills an AppInfo, registers an init callback with PlatformInitor and starts init.
 * The success callback prints the extra params and asks GoodSDK.platform for the login. The test
 * then waits until print has recorded a line, and reads the newest dialog's title, field hints and
 * button labels. The callbacks list is the only state shared between the callbacks and the waiting
 * test.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.PlatformInitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;
import standin.TestSupport;

/**
 * The game's part, under Robolectric against the stand-in servers: init platform 69, then on
 * success ask for the login and print what the login dialog shows.
 * Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Filled only by print; the wait below ends as soon as it holds a line.
	 */
	private final List<String> callbacks = new ArrayList<String>();

	@Test
	public void initAndLogin() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInfo appInfo = new AppInfo();
		appInfo.setPlatformId(69);
		appInfo.setGameId(7001);
		appInfo.setChannel(1);
		appInfo.setPublicKey("example-public-key");
		PlatformInitor initor = PlatformInitor.getInstance(activity);
		initor.setInitCallbackListener(new CallbackHandler.OnInitCallback() {
			@Override
			public void onInitSuccess() {
				print("onInitSuccess, extra params " + appInfo.getExtraParamMap());
				// GoodSDK.platform is read only here, after init reports success, because the
				// platform is created during init.
				GoodSDK.platform.doLogin(false);
			}

			@Override
			public void onInitFailure(int code, String msg) {
				print("onInitFailure " + code + " " + msg);
			}
		});
		initor.initPlatform(appInfo);
		// Returns once either init callback has printed. If no dialog is showing at that point,
		// nothing more is printed.
		TestSupport.until(() -> !callbacks.isEmpty());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// android.R.id.content is the frame that holds the dialog's content view, so the
			// searches below cover every view given to setContentView.
			View root = dialog.findViewById(android.R.id.content);
			StringBuilder shows = new StringBuilder("login dialog \"" + dialog.getWindow().getAttributes().getTitle() + "\":");
			for (EditText field : TestSupport.views(root, EditText.class)) {
				shows.append(" field [").append(field.getHint()).append("]");
			}
			for (Button button : TestSupport.views(root, Button.class)) {
				shows.append(" button [").append(button.getText()).append("]");
			}
			print(shows.toString());
		}
	}

	/**
	 * Recording the line is what ends the wait in initAndLogin.
	 */
	private void print(String line) {
		System.out.println(line);
		callbacks.add(line);
	}
}
