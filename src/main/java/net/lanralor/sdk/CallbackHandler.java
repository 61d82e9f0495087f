/*
 * Static relay between SDK code and the game: the game stores one listener per kind, and SDK code
 * calls the matching static method to forward a result. Each slot holds one listener; setting
 * another replaces it, and setting null stops delivery. Results are delivered on whichever thread
 * calls the static method.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.charge.vo.ChargeChannel;

/**
 * Hands the results of init, login and charge to the listeners the game has set. A result with
 * no listener set is dropped.
 */
public class CallbackHandler {

	public interface OnInitCallback {
		void onInitSuccess();

		void onInitFailure(int code, String msg);
	}

	public interface OnLoginListener {
		void onLoginSuccess(String userId, String userName, String token);

		void onLoginFailure(int code, String msg);
	}

	public interface OnChargeListener {
		void onChargeSuccess(ChargeChannel chargeChannel);

		void onChargeFailure(int code, String msg);
	}

	/**
	 * These three interfaces declare no methods.
	 */
	public interface onChangeServiceSucessListener {
	}

	public interface onCheckedResultListener {
	}

	public interface OnBindAccountSucessListener {
	}

	private static OnInitCallback sInitCallback;
	private static OnLoginListener sLoginListener;
	private static OnChargeListener sChargeListener;

	public static void setOnInitCallback(OnInitCallback callback) {
		sInitCallback = callback;
	}

	public static void setOnLoginListener(OnLoginListener listener) {
		sLoginListener = listener;
	}

	public static void setOnChargeListener(OnChargeListener listener) {
		sChargeListener = listener;
	}

	/**
	 * Checks the slot at call time, so a listener set after a result was fired never receives that
	 * result.
	 */
	public static void onInitSuccess() {
		if (sInitCallback != null) {
			sInitCallback.onInitSuccess();
		}
	}

	public static void onInitFailure(int code, String msg) {
		if (sInitCallback != null) {
			sInitCallback.onInitFailure(code, msg);
		}
	}

	public static void onLoginSuccess(String userId, String userName, String token) {
		if (sLoginListener != null) {
			sLoginListener.onLoginSuccess(userId, userName, token);
		}
	}

	public static void onLoginFailure(int code, String msg) {
		if (sLoginListener != null) {
			sLoginListener.onLoginFailure(code, msg);
		}
	}

	public static void onChargeSuccess(ChargeChannel chargeChannel) {
		if (sChargeListener != null) {
			sChargeListener.onChargeSuccess(chargeChannel);
		}
	}

	public static void onChargeFailure(int code, String msg) {
		if (sChargeListener != null) {
			sChargeListener.onChargeFailure(code, msg);
		}
	}
}
