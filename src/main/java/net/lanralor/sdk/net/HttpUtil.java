/*
 * Sends one user-centre request as a form POST and returns its JSON only when the server reports
 * success. The form starts with act, public key, platform id and game id from the RequestBean,
 * followed by its own params in insertion order. Every failure becomes an HttpAccessException with
 * either a transport code or the server's code, and HttpAsyncTask stores that code for the caller.
 */
package net.lanralor.sdk.net;

import android.content.Context;

import com.norvavan.util.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking user-centre calls; run them off the UI thread.
 */
public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();

	/** Transport codes; a reply that arrives carries the server's own code instead. */
	public static final int ERROR_CONNECT = -1;
	public static final int ERROR_STATUS = -2;
	public static final int ERROR_NOT_JSON = -3;

	/** The user centre's code for a request that went through. */
	public static final int CODE_SUCCESS = 0;

	/**
	 * POSTs act, publicKey, platformId, gameId and the request's params, form-encoded, to its api
	 * url and returns the JSON reply. Null values are left out.
	 */
	public static JSONObject doHttpPost(Context context, RequestBean request) throws HttpAccessException {
		LinkedHashMap<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("act", request.getAct());
		form.put("publicKey", request.getPublicKey());
		form.put("platformId", request.getPlatformId());
		form.put("gameId", request.getGameId());
		// putAll appends the request's params after the fixed fields; a param with the same name
		// replaces the fixed value in its original position.
		form.putAll(request.getParams());
		String body;
		HttpURLConnection conn = null;
		try {
			byte[] data = HttpUtils.mapToParamStr(form).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(request.getApiUrl()).openConnection();
			// Only the connect timeout is set; reads use the connection's default.
			conn.setConnectTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// HttpAccessException is not an IOException, so this passes through the catch below
			// unchanged, and finally still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpAccessException(ERROR_STATUS, "HTTP " + conn.getResponseCode());
			}
			body = new String(HttpUtils.inputStreamToBytes(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			// Any I/O failure, from a bad url to a dropped connection, becomes ERROR_CONNECT (-1).
			throw new HttpAccessException(ERROR_CONNECT, String.valueOf(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.d(TAG, body);
		JSONObject reply;
		try {
			reply = new JSONObject(body);
		} catch (JSONException e) {
			throw new HttpAccessException(ERROR_NOT_JSON, String.valueOf(e.getMessage()));
		}
		// A JSON reply without a code field counts as ERROR_NOT_JSON. For example,
		// {"code":3,"msg":"expired"} throws code 3 with message expired, and {"code":3} gives the
		// message "code 3".
		int code = reply.optInt("code", ERROR_NOT_JSON);
		if (code != CODE_SUCCESS) {
			throw new HttpAccessException(code, reply.optString("msg", "code " + code));
		}
		return reply;
	}
}
