/*
 * Carries a numeric code beside the message; HttpUtil throws it, and HttpAsyncTask copies both
 * into its error fields.
 */
package net.lanralor.sdk.exception;

/**
 * A failed user-centre request: a negative code for the transport, else the server's own code.
 */
public class HttpAccessException extends Exception {

	private final int errorCode;

	public HttpAccessException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
