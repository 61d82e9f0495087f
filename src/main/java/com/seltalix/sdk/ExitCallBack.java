/*
 * Told by GameviewHandlerUtils.exitGame when the player confirms the exit dialog.
 */
package com.seltalix.sdk;

public interface ExitCallBack {
	void exit();
}
