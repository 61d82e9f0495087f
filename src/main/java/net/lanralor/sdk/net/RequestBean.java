/*
 * Mutable description of one user-centre call: action code, target url, extra parameters and the
 * parser for its reply. Handlers such as AuthMsgHandler fill it, HttpUtil.doHttpPost sends it, and
 * HttpAsyncTask hands the reply to parseResponse.
 */
package net.lanralor.sdk.net;

import java.util.LinkedHashMap;

import net.lanralor.sdk.GoodSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user-centre request. The game's public key, platform id and game id come from the AppInfo
 * given to initPlatform; the handler that builds the request sets how its reply becomes the
 * task's result.
 */
public class RequestBean {

	public interface ResponseParser {
		Object parse(JSONObject response) throws JSONException;
	}

	private int act;
	private String apiUrl;
	/**
	 * Insertion order is kept, so parameters are sent in the order they were added; adding a key
	 * again replaces its value.
	 */
	private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
	private ResponseParser responseParser;

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public LinkedHashMap<String, Object> getParams() {
		return params;
	}

	/**
	 * Read from GoodSDK.appInfo when the request is sent, not when it is built, so appInfo must be
	 * set by then.
	 */
	public String getPublicKey() {
		return GoodSDK.appInfo.getPublicKey();
	}

	public int getPlatformId() {
		return GoodSDK.appInfo.getPlatformId();
	}

	public int getGameId() {
		return GoodSDK.appInfo.getGameId();
	}

	public void setResponseParser(ResponseParser responseParser) {
		this.responseParser = responseParser;
	}

	/**
	 * Needs setResponseParser first; without a parser this throws NullPointerException.
	 */
	public Object parseResponse(JSONObject response) throws JSONException {
		return responseParser.parse(response);
	}
}
