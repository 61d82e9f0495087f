/*
 * Receives a server reply from GameviewHandlerUtils.request, or null when no usable reply came.
 */
package com.seltalix.sdk;

public interface HandlerCallback<T> {
	/** Runs on the UI thread. */
	void run(T t);
}
