/*
 * Holds GpProgressDialog, a ProgressDialog built for an Activity with nothing added to it.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

public class ActitivyExtand {

	public static class GpProgressDialog extends ProgressDialog {
		public GpProgressDialog(Activity activity) {
			super(activity);
		}
	}
}
