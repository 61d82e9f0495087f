package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult (see GoogleApiClient): its result is ready at
 * once.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Calls back at once, while Play services delivers the result later.
	 */
	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
