/*
 * Starts the SDK for one channel platform: it stores the app settings, fetches per-platform keys
 * from the server on a worker thread, copies them into those settings, and then builds and
 * initialises the platform on the UI thread. initPlatform is the entry point, and every outcome is
 * reported through CallbackHandler, so a listener must be registered before the call. The worker
 * thread, the UI-thread runnable and createPlatform all share one AppInfo object, which is also
 * published in GoodSDK.appInfo before the thread starts. GoodSDK.platform is the other shared
 * state; createPlatform sets it and then initialises it.
 */
package net.lanralor.sdk;

import android.app.Activity;
import android.util.Log;

import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.HttpUtil;
import net.lanralor.sdk.net.MD5;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.platform.GameViewPlatform;
import net.lanralor.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInitor {
	
	private static final String TAG = PlatformInitor.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and then reused; no method here ever clears it.
	 */
	private static PlatformInitor sInstance;

	/**
	 * Activity from the first getInstance call. It is passed to the HTTP post and to platform
	 * init, and it posts work back to the UI thread, so every later init uses the first caller's
	 * Activity.
	 */
	private final Activity mActivity;
	
	/**
	 * Action code that is set on the request and appended to the signed string; 2 * 2000 + 2
	 * evaluates to 4002.
	 */
	private static final int ACTION_INIT_SDK = 2 * 2000 + 2;
	
	private PlatformInitor(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Builds the instance only when none exists yet. On later calls the activity argument is
	 * ignored, so the instance keeps the Activity it was first built with.
	 */
	public static PlatformInitor getInstance(Activity activity) {
		if (null == sInstance) {
			sInstance = new PlatformInitor(activity);
		}
		
		return sInstance;
	}
	
	/**
	 * Stores the callback in CallbackHandler's static slot rather than on this instance. Register
	 * it before initPlatform, because the worker thread can report failure as soon as it starts.
	 */
	public void setInitCallbackListener(CallbackHandler.OnInitCallback callback){
		CallbackHandler.setOnInitCallback(callback);
	}
	
	/**
	 * Publishes appInfo in GoodSDK before the worker starts, and returns at once; the result
	 * arrives later through CallbackHandler. Each call starts a new thread, and that thread writes
	 * the extra params into this same AppInfo object.
	 */
	public void initPlatform(AppInfo appInfo){
		GoodSDK.appInfo = appInfo;
		new InitGoodPlatformParamsThread(appInfo).start();
	}
	
	/**
	 * Runs on the UI thread, after the worker has filled in the extra params. Only id 69 creates a
	 * new platform object here; for any other id, init is called on whatever GoodSDK.platform
	 * already holds. A new platform therefore needs a case here as well as a branch in the worker
	 * thread.
	 */
	private void createPlatform(AppInfo appInfo) {
		switch (appInfo.getPlatformId()) {
		case 69: {
            GoodSDK.platform = new GameViewPlatform();
            break;
        }
		default:
			break;
		}
		
		// Receives the extra param map that the worker thread filled. For id 69 that map holds
		// app_id, app_secret, appflyerid and fbid.
		GoodSDK.platform.init(mActivity, appInfo.getExtraParamMap());
	}
	
	/**
	 * Does the network and parsing half of init off the UI thread, then hands platform creation to
	 * the UI thread. It keeps its own reference to the AppInfo that was passed to initPlatform.
	 */
	private class InitGoodPlatformParamsThread extends Thread{
		
		private final AppInfo appInfo;
		
		public InitGoodPlatformParamsThread(AppInfo appInfo) {
			this.appInfo = appInfo;
		}
		
		@Override
		public void run() {
			// The thread is built without a Runnable target, so this call does no work.
			super.run();
			
			// Stays null for the ids that skip the request. Each of those ids must therefore reach
			// a branch below that never reads it; otherwise resObj.getString throws a
			// NullPointerException, which the JSONException handler does not catch.
			JSONObject resObj = null;
			// The loop runs exactly once, so break jumps past the request without nesting it in an
			// else block.
			do {
				// these platforms need no parameters from the server
				if(	this.appInfo.getPlatformId() == 1 || this.appInfo.getPlatformId() == 24 || this.appInfo.getPlatformId() == 45 || this.appInfo.getPlatformId() == 20|| this.appInfo.getPlatformId() == 51){
					break;
				}
				RequestBean request = new RequestBean();
				request.setAct(ACTION_INIT_SDK);
				
				// The fields come from the request's getters, not from appInfo, and are joined in
				// a fixed order; the string reads
				// publicKey=<key>&platformId=<id>&gameId=<id>&act=4002. Changing the order, a name
				// or a separator changes the MD5 sent as sign.
				String signStr = "publicKey=" + request.getPublicKey()
							+ "&platformId=" + request.getPlatformId()
							+ "&gameId=" + request.getGameId()
							+ "&act=" + ACTION_INIT_SDK;
				
				LogUtil.i(TAG, "signStr: " + signStr);
				
				request.addParam("sign", MD5.toMD5(signStr));
				request.setApiUrl(Config.API.getAuthUrl());
				try {
					// Blocks this worker thread until the post returns. The log line below prints
					// only the names of the response's top-level keys.
					resObj = HttpUtil.doHttpPost(mActivity, request);
					LogUtil.i(TAG, String.valueOf(resObj.names()));
				} catch (HttpAccessException e) {
					e.printStackTrace();
					// Failure is reported from the worker thread, not the UI thread, with the
					// exception's own error code. Returning here skips both parsing and platform
					// creation.
					CallbackHandler.onInitFailure(e.getErrorCode(), e.getMessage().toString());
					return;
				}
			} while (false);
			
			// Each branch copies what its platform needs into appInfo's extra params. Most
			// branches parse the string stored under the response's param key into a second
			// JSONObject. An id with no branch adds nothing and still goes on to platform
			// creation.
			try {
				
				// Built only from appInfo's own fields, since id 1 skipped the request. Numbers
				// are stored as strings; for example, a game id of 7 becomes "7" under game_id.
				if (this.appInfo.getPlatformId() == 1) {
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("extra_msg", appInfo.getHelpStr());
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
					appInfo.putExtraParam("languageType", String.valueOf(appInfo.getLanguageType()));	
				}
				else if (this.appInfo.getPlatformId() == 4) {
					// getString throws JSONException when a key is absent, so every key a branch
					// reads must be present in param, or init fails with code -101.
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					appInfo.putExtraParam("bd_appId", resObj1.getString("bd_appId")); 
					appInfo.putExtraParam("bd_appKey", resObj1.getString("bd_appKey"));
					appInfo.putExtraParam("dk_appId", resObj1.getString("dk_appId"));
					appInfo.putExtraParam("dk_appKey", resObj1.getString("dk_appKey"));
				}
				else if (this.appInfo.getPlatformId() == 3) {
					// The server's names are mapped to the SDK's keys here; for example, apiKey is
					// stored as app_key and loginUrl as login_url.
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("cp_id", resObj1.getString("cpId"));
					appInfo.putExtraParam("game_id", resObj1.getString("gameId"));
					appInfo.putExtraParam("channel_id", resObj1.getString("channelId"));
					appInfo.putExtraParam("server_id", resObj1.getString("serverId"));
					appInfo.putExtraParam("app_key", resObj1.getString("apiKey"));
					appInfo.putExtraParam("login_url", resObj1.getString("loginUrl"));
				}
				else if (this.appInfo.getPlatformId() == 5) {
					// only checks that "param" is valid JSON
					new JSONObject(resObj.getString("param"));
				}
				else if (this.appInfo.getPlatformId() == 7) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 9) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appKey"));
					
				}
				else if (this.appInfo.getPlatformId() == 8) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appSecret"));
					appInfo.putExtraParam("game_type", resObj1.getString("gameType"));
					appInfo.putExtraParam("bd_appId", resObj1.getString("bd_appId")); 
					appInfo.putExtraParam("bd_appKey", resObj1.getString("bd_appKey"));
					appInfo.putExtraParam("dk_appId", resObj1.getString("dk_appId"));
					appInfo.putExtraParam("dk_appKey", resObj1.getString("dk_appKey"));
				}
				else if (this.appInfo.getPlatformId() == 10) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Mixes local values with server values. The server's appKey is stored under
					// app_id, because app_key already holds appInfo's public key.
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
					appInfo.putExtraParam("app_id", resObj1.getString("appKey"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appSecret"));
				}
				else if (this.appInfo.getPlatformId() == 11) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					// Key lookup is case-sensitive, so the upper-case names MERCHANT_ID and
					// SERVER_SEQ_NUM must match the server's spelling exactly.
					appInfo.putExtraParam("merchant_id", resObj1.getString("MERCHANT_ID"));
					appInfo.putExtraParam("server_seq_num", resObj1.getString("SERVER_SEQ_NUM"));
				}
				else if (this.appInfo.getPlatformId() == 12) {
					// no extra params
				}
				else if (this.appInfo.getPlatformId() == 13) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 14) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// This branch reads appkey in lower case, unlike the appKey that most other
					// branches read.
					appInfo.putExtraParam("app_key", resObj1.getString("appkey"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("login_url", resObj1.getString("authURL"));
				}
				else if (this.appInfo.getPlatformId() == 24) {
					// Id 24 skipped the request, so, like id 1, it takes everything from appInfo
					// and never touches resObj.
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
				}
				else if (this.appInfo.getPlatformId() == 22) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 25) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
					// Keeps the local channel and game values and adds six server fields, two of
					// which are renamed: company becomes company_name and phone becomes
					// service_phone.
					appInfo.putExtraParam("cp_id", resObj1.getString("cpId"));
					appInfo.putExtraParam("cp_code", resObj1.getString("cpCode"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("company_name", resObj1.getString("company"));
					appInfo.putExtraParam("game_name", resObj1.getString("gameName"));
					appInfo.putExtraParam("service_phone", resObj1.getString("phone"));
				}
				else if (this.appInfo.getPlatformId() == 17) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appSecret"));
				}
				else if (this.appInfo.getPlatformId() == 21) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
				}
				else if (this.appInfo.getPlatformId() == 30) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 18) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					LogUtil.i(TAG, String.valueOf(resObj1.names()));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("cp_id", resObj1.getString("cpId"));
					appInfo.putExtraParam("buoy_privatekey", resObj1.getString("buoyPrivateKey"));
				}
				else if (this.appInfo.getPlatformId() == 45) {
					// no extra params
				}
				else if (this.appInfo.getPlatformId() == 20) {
					// no extra params
				}
				else if (this.appInfo.getPlatformId() == 46) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_key", resObj1.getString("apiKey"));
				}
				else if (this.appInfo.getPlatformId() == 49) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 51) {
					// no extra params
				}
				else if (this.appInfo.getPlatformId() == 54) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("platform_id", String.valueOf(appInfo.getPlatformId()));
					appInfo.putExtraParam("channel_id", String.valueOf(appInfo.getChannel()));
					appInfo.putExtraParam("child_channel_id", String.valueOf(appInfo.getChildChannel()));
					appInfo.putExtraParam("game_id", String.valueOf(appInfo.getGameId()));
					appInfo.putExtraParam("app_key", appInfo.getPublicKey());
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("login_url", appInfo.getHelpPage());
				}
				else if (this.appInfo.getPlatformId() == 52) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Stores gid as app_id, and reads app_key in snake case, not as appKey.
					appInfo.putExtraParam("app_id", resObj1.getString("gid"));
					appInfo.putExtraParam("app_key", resObj1.getString("app_key"));
					appInfo.putExtraParam("game_name", resObj1.getString("gameName"));
				}
				else if (this.appInfo.getPlatformId() == 48) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					// Stores signKey under app_key and packetId under product_id.
					appInfo.putExtraParam("app_key", resObj1.getString("signKey"));
					appInfo.putExtraParam("product_id", resObj1.getString("packetId"));
				}
				else if (this.appInfo.getPlatformId() == 53) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					// Stores a literal empty string as extra_msg instead of reading it from the
					// server or from appInfo.
					appInfo.putExtraParam("extra_msg", "");
					appInfo.putExtraParam("server_id", resObj1.getString("serverId"));
				}
				else if (this.appInfo.getPlatformId() == 55) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appsecret"));
					appInfo.putExtraParam("server_id", resObj1.getString("serverId"));
				}
				else if (this.appInfo.getPlatformId() == 2) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 56) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("cp_id", resObj1.getString("cpId"));
					appInfo.putExtraParam("game_id", resObj1.getString("gameId"));
				}
				else if (this.appInfo.getPlatformId() == 58) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 59) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
					appInfo.putExtraParam("app_secret", resObj1.getString("appSecret"));
				}
				else if (this.appInfo.getPlatformId() == 65) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					LogUtil.iT(" 泡椒初始化参数",String.valueOf(resObj1.names()));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 19) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 61) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Stores pId as app_id and key as app_key.
					appInfo.putExtraParam("app_id", resObj1.getString("pId"));
					appInfo.putExtraParam("app_key", resObj1.getString("key"));
				}
				else if (this.appInfo.getPlatformId() == 62) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("cp_id", resObj1.getString("cpId"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
				}else if (this.appInfo.getPlatformId() == 63) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Four upper-case server keys are mapped to the SDK's own names; channel_id
					// here comes from the server, not from appInfo.
					appInfo.putExtraParam("app_id", resObj1.getString("SHOUMENG_GAME_ID"));
					appInfo.putExtraParam("app_key", resObj1.getString("UMENG_APPKEY"));
					appInfo.putExtraParam("packet_id", resObj1.getString("SHOUMENG_PACKET_ID"));
					appInfo.putExtraParam("channel_id", resObj1.getString("UMENG_CHANNEL"));
					appInfo.putExtraParam("login_key", resObj1.getString("loginKey"));
				}
				else if (this.appInfo.getPlatformId() == 64) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("merchant_id", resObj1.getString("merchantId"));
					appInfo.putExtraParam("merchant_app_id", resObj1.getString("merchantAppId"));
				}else if (this.appInfo.getPlatformId() == 67) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_key", resObj1.getString("appKey"));
				}
				else if (this.appInfo.getPlatformId() == 69) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Logs the key names of param through android.util.Log directly, with the tag
					// test, instead of through LogUtil.
					Log.i("test","东南亚初始化参数==="+String.valueOf(resObj1.names()));
					appInfo.putExtraParam("app_id", resObj1.getString("appId"));
					appInfo.putExtraParam("app_secret", resObj1.getString("secretKey"));
					appInfo.putExtraParam("appflyerid", resObj1.getString("appflyerid"));
					appInfo.putExtraParam("fbid", resObj1.getString("fbid"));
				}
				else if (this.appInfo.getPlatformId() == 70) {
					JSONObject resObj1 = new JSONObject(resObj.getString("param"));
					// Reads APIKey with that exact capitalisation, and copies sandboxApiKey under
					// its own name.
					appInfo.putExtraParam("app_key", resObj1.getString("APIKey"));
					appInfo.putExtraParam("sandboxApiKey", resObj1.getString("sandboxApiKey"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed param string or a missing key ends the run here with code -101,
				// reported from the worker thread. The platform is not created.
				CallbackHandler.onInitFailure(-101, e.getMessage().toString());
				return;
			}
			
			// Platform creation and the success callback are posted to the UI thread, which
			// receives the Activity. By this point every extra param for the id is already in
			// place.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					createPlatform(appInfo);
					// these platforms report init success themselves
					if(!(appInfo.getPlatformId() == 3 || appInfo.getPlatformId() == 4
						|| appInfo.getPlatformId() == 8 || appInfo.getPlatformId() == 49
						|| appInfo.getPlatformId() == 52 || appInfo.getPlatformId() == 48
						|| appInfo.getPlatformId() == 53 || appInfo.getPlatformId() == 55
						|| appInfo.getPlatformId() == 56 || appInfo.getPlatformId() == 58
						|| appInfo.getPlatformId() == 62 || appInfo.getPlatformId() == 18
						|| appInfo.getPlatformId() == 59)){
						// Thirteen ids are excluded by the check above. For every other id,
						// including 69 and the ids that skipped the request, success is reported
						// right after createPlatform returns, without waiting on anything the
						// platform does.
						CallbackHandler.onInitSuccess();
					}
					
				}
			});
		}
	}
}
