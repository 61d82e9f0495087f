/*
 * Shows the SDK's own login dialog, buys Google Play packs, reports roles and runs the exit
 * dialog, all backed by one server reached through request. A single instance holds the app id,
 * the member from the last successful login and cached purchases, and the static entry points
 * fetch it with getInstance. Every server call builds its parameters with params and gets appId
 * added. It runs on a new thread and delivers the parsed reply on the main looper, where codeOf
 * and messageOf turn a missing or failed reply into CODE_FAILURE and a readable text. startPay
 * reads the member saved by the login.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavan.util.HttpUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GameView SDK: its login dialog, role report, pay, exit dialog and the GameView server's
 * calls. Server calls run off the UI thread and hand their JSON reply, or null when the server
 * can't be reached, back on it.
 */
public class GameviewHandlerUtils {
	private static final String TAG = GameviewHandlerUtils.class.getSimpleName();
	/** The GameView server's code for a request that went through. */
	public static final int CODE_SUCCESS = 1000;
	/** A failure that carries no server code. */
	public static final int CODE_FAILURE = -1;
	/**
	 * Keys copied from the login reply's data object into the Bundle handed to LoginCallback, in
	 * this order.
	 */
	private static final String[] LOGIN_FIELDS = { "MemberIDN", "LoginID", "GameID", "Token", "BalancePoint" };

	private static GameviewHandlerUtils sInstance;
	/**
	 * Posts server replies back to the main thread, so callbacks may touch views.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps an order id to its purchase; filled through putCacheGamePayObj.
	 */
	private final HashMap<String, GamePayObj> cacheGamePayObj = new HashMap<String, GamePayObj>();
	private Context mContext;
	private String appId;
	private String appsflyerId;
	/**
	 * When true, startLogin adds a Google sign-in button to its dialog.
	 */
	private boolean google_show;
	private boolean iconVisitable;
	/**
	 * Set by the last successful login and read by startPay; null until then.
	 */
	private String memberIdn;
	private String loginId;

	public static synchronized GameviewHandlerUtils getInstance() {
		if (sInstance == null) {
			sInstance = new GameviewHandlerUtils();
		}
		return sInstance;
	}

	/**
	 * Each call replaces the stored context, so the last activity passed in is the one kept.
	 */
	public static GameviewHandlerUtils getInstance(Context context) {
		getInstance().mContext = context;
		return sInstance;
	}

	/**
	 * Only appId and the activity are stored; request adds appId to every server call.
	 */
	public static void initialSdk(String appId, String appSecret, boolean enable, int mode, int type,
			Activity activity) {
		getInstance(activity).appId = appId;
	}

	public static void appsflyInit(String id) {
		getInstance().appsflyerId = id;
	}

	public static void setGoogle_show(boolean show) {
		getInstance().google_show = show;
	}

	public static void setIconVisitable(boolean visitable) {
		getInstance().iconVisitable = visitable;
	}

	/**
	 * A refused login shows the server's message and the dialog stays; a login that goes through
	 * closes it and hands the member to the callback.
	 */
	public static void startLogin(final Activity activity, final LoginCallback callback) {
		final GameviewHandlerUtils utils = getInstance(activity);
		final LangConfig lang = LangConfig.getInstance();
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(lang.findMessage("gameview.login.title"));
		// Not cancelable, so the dialog closes only after a successful login.
		dialog.setCancelable(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		// Shows the server's refusal text, or the local server-error text when no reply came.
		final TextView message = new TextView(activity);
		message.setTextColor(Color.RED);
		layout.addView(message);
		final EditText account = new EditText(activity);
		account.setHint(lang.findMessage("gameview.login.account"));
		layout.addView(account);
		final EditText password = new EditText(activity);
		password.setHint(lang.findMessage("gameview.login.password"));
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(password);
		// Shared by the password and Google buttons, so both logins end the same way.
		final HandlerCallback<JSONObject> onReply = new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject reply) {
				if (codeOf(reply) != CODE_SUCCESS) {
					message.setText(messageOf(reply));
					return;
				}
				JSONObject data = reply.optJSONObject("data");
				Bundle bundle = new Bundle();
				for (String field : LOGIN_FIELDS) {
					bundle.putString(field, data.optString(field));
				}
				// Saved before the callback runs, so a startPay called from inside it already sees
				// the member.
				utils.memberIdn = data.optString("MemberIDN");
				utils.loginId = data.optString("LoginID");
				dialog.dismiss();
				callback.onSuccess(bundle);
			}
		};
		Button login = new Button(activity);
		login.setText(lang.findMessage("gameview.login.button"));
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every click sends a new request; nothing blocks a second one while the first is
				// pending.
				utils.request("/login", params("account", account.getText().toString(),
						"password", password.getText().toString()), onReply);
			}
		});
		layout.addView(login);
		if (utils.google_show) {
			Button google = new Button(activity);
			google.setText(lang.findMessage("gameview.login.google"));
			google.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the Google account id is sent; the reply goes through the same onReply
					// as a password login.
					new GoogleCalls(activity).startConnect(activity, new GoogleCalls.GoogleAccountCallback() {
						@Override
						public void postGoogleAccount(GoogleCalls.GoogleAccount g) {
							utils.request("/login", params("googleId", g.getId()), onReply);
						}
					}, null);
				}
			});
			layout.addView(google);
		}
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Reports a role to /role; the reply reaches callback on the main thread.
	 */
	public void SendGameData(String memberId, String zoneId, String roleId, String level,
			HandlerCallback<JSONObject> callback) {
		request("/role", params("memberId", memberId, "zoneId", zoneId, "roleId", roleId, "level", level),
				callback);
	}

	/**
	 * Buys the GameView server's Google Play pack worth amount; the outcome reaches the callback.
	 */
	public static void startPay(final Activity activity, final String serverId, final String roleId,
			int amount, final String notifyData, final PayResultCallback callback) {
		final GameviewHandlerUtils utils = getInstance(activity);
		// The amount is sent as text, so 30 becomes amount=30, and the reply's data describes the
		// pack to buy.
		utils.request("/pack", params("amount", String.valueOf(amount)), new HandlerCallback<JSONObject>() {
			@Override
			public void run(JSONObject reply) {
				if (codeOf(reply) != CODE_SUCCESS) {
					// The server's code and message pass through with amount 0. An unreachable
					// server gives CODE_FAILURE and the local error text.
					callback.payResultCallback(codeOf(reply), messageOf(reply), 0);
					return;
				}
				JSONObject pack = reply.optJSONObject("data");
				// memberIdn and loginId come from the last login; before any login both are null.
				GamePayObj gamePayObj = new GamePayObj(utils.memberIdn, serverId, roleId, utils.loginId,
						pack.optInt("currency_num"), pack.optString("name"));
				// notifyData goes in as the order id, and the pack's sku, name, currency_code and
				// price describe the product. The price is narrowed from double to float.
				new GooglePay(activity, gamePayObj, new PayChannelCallback() {
					@Override
					public void failCall(String message) {
						// A channel failure carries no server code, so CODE_FAILURE is used with
						// amount 0.
						callback.payResultCallback(CODE_FAILURE, message, 0);
					}

					@Override
					public void onResult(int type, String message, int money) {
						callback.payResultCallback(type, message, money);
					}
				}).buyProduct(notifyData, pack.optString("sku"), pack.optString("name"),
						pack.optString("currency_code"), (float) pack.optDouble("price"), null);
			}
		});
	}

	/**
	 * Confirm calls exit(); cancel only closes the dialog.
	 */
	public static void exitGame(Activity activity, final ExitCallBack callback) {
		LangConfig lang = LangConfig.getInstance();
		new AlertDialog.Builder(activity).setTitle(lang.findMessage("gameview.exit.title"))
				.setPositiveButton(lang.findMessage("gameview.exit.confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.exit();
					}
				}).setNegativeButton(lang.findMessage("gameview.exit.cancel"), null).show();
	}

	/**
	 * A later put under the same order id replaces the earlier purchase.
	 */
	public void putCacheGamePayObj(String orderId, GamePayObj gamePayObj) {
		cacheGamePayObj.put(orderId, gamePayObj);
	}

	/**
	 * The GameView server's check of a Google Play purchase.
	 */
	public void googleResultCallBack(String orderId, String idn, String zoneId, String roleId,
			String channel, String purchaseJson, String signature, HandlerCallback<JSONObject> callback) {
		// Sends the purchase JSON and signature together with the order's member, zone, role and
		// channel.
		request("/check", params("orderId", orderId, "idn", idn, "zoneId", zoneId, "roleId", roleId,
				"channel", channel, "purchase", purchaseJson, "signature", signature), callback);
	}

	/**
	 * Runs on its own thread and reports nothing back to the caller.
	 */
	public static void PostError(final String purchaseJson, final String message) {
		new Thread() {
			@Override
			public void run() {
				HttpUtils.sendPostRequet("subject=" + purchaseJson + "&error=" + message);
			}
		}.start();
	}

	/**
	 * Only writes a log line; nothing is sent.
	 */
	public void logPayResult(Context context, String orderId, String currencyCode, String price,
			String userId, String currencyName) {
		Log.i(TAG, "paid appsflyer=" + appsflyerId + " order=" + orderId + " " + price + " "
				+ currencyCode + " user=" + userId + " " + currencyName);
	}

	/**
	 * Calls /ads with appId as its only parameter.
	 */
	public void advInfo(HandlerCallback<JSONObject> callback) {
		request("/ads", params(), callback);
	}

	/**
	 * A null reply and a reply without a code field both give CODE_FAILURE. A null reply comes
	 * from an unreachable server or from a body that is not JSON.
	 */
	private static int codeOf(JSONObject reply) {
		return reply == null ? CODE_FAILURE : reply.optInt("code", CODE_FAILURE);
	}

	/**
	 * Falls back to the localized server-error text, which is the key itself if the properties
	 * lack it.
	 */
	private static String messageOf(JSONObject reply) {
		String error = LangConfig.getInstance().findMessage("gameview.rep.tx.server.error");
		return reply == null ? error : reply.optString("message", error);
	}

	/**
	 * Arguments alternate key and value, so their count must be even: ("a","1","b","2") gives
	 * {a=1, b=2}, in that order. The map is left mutable because request adds appId to it.
	 */
	private static Map<String, Object> params(String... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private void request(final String path, final Map<String, Object> params,
			final HandlerCallback<JSONObject> callback) {
		// The caller's map is changed in place.
		params.put("appId", appId);
		new Thread() {
			@Override
			public void run() {
				// Blocking GET on this worker thread; the path is appended to SERVER, so /login
				// becomes SERVER + "/login".
				String body = HttpUtils.sendHttpRequestByGet(SdkConfig.SERVER + path, params);
				JSONObject reply = null;
				try {
					// A null body means there was no reply. A malformed body is logged and also
					// becomes null, so callbacks see a single failure value.
					reply = body == null ? null : new JSONObject(body);
				} catch (JSONException e) {
					Log.w(TAG, e);
				}
				final JSONObject result = reply;
				// Posting to mHandler delivers the result on the main thread; a null callback
				// drops it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.run(result);
						}
					}
				});
			}
		}.start();
	}
}
