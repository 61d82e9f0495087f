/*
 * Called by startLogin on the main thread once a login succeeds and the dialog has closed.
 */
package com.seltalix.sdk;

import android.os.Bundle;

public interface LoginCallback {
	/** The bundle holds MemberIDN, LoginID, GameID, Token and BalancePoint. */
	void onSuccess(Bundle bundle);
}
