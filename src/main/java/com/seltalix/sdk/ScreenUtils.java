/*
 * Reads the width from the system resources, so it needs no Context.
 */
package com.seltalix.sdk;

import android.content.res.Resources;

public class ScreenUtils {

	/** The screen width in pixels. */
	public static int getScreenW() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
