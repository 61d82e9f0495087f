/*
 * Run it with execute(request): doInBackground posts through HttpUtil.doHttpPost and passes the
 * reply to the request's parser. Errors are stored in fields rather than thrown, so callers check
 * getErrorCode when the result is null.
 */
package net.lanralor.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import net.lanralor.sdk.exception.HttpAccessException;

import org.json.JSONException;

/**
 * Runs one user-centre request off the UI thread and turns its reply into T through the request.
 * A failed request gives a null result, and getErrorCode and getErrorMsg tell why.
 */
public class HttpAsyncTask<T> extends AsyncTask<RequestBean, Void, T> {

	/** The reply arrived but lacked what the result needs. */
	public static final int ERROR_PARSE = -101;

	private final Context mContext;
	private int errorCode;
	private String errorMsg;

	public HttpAsyncTask(Context ctx) {
		mContext = ctx;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestBean... requests) {
		try {
			// The cast is unchecked, so T must match what the request's parser returns, such as
			// UserInfo for a login or HashMap for an order; a mismatch surfaces only where the
			// caller uses the result.
			return (T) requests[0].parseResponse(HttpUtil.doHttpPost(mContext, requests[0]));
		} catch (HttpAccessException e) {
			errorCode = e.getErrorCode();
			errorMsg = e.getMessage();
		} catch (JSONException e) {
			// Covers parser failures only; transport and server-code errors arrive as
			// HttpAccessException.
			errorCode = ERROR_PARSE;
			errorMsg = e.getMessage();
		}
		return null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
