/*
 * Checks the CustomDialog builder and the dialog's own setters against the views of its layout,
 * found by R ids, and CommonUtil's lookups of resource ids by name. The builder's positive button
 * passes BUTTON_POSITIVE to its listener and closes the dialog. Buttons set later on the dialog
 * take a View listener and leave the dialog open.
 */
package com.solmetro.xuanyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void builderShowsTextsAndOkCallsListenerAndDismisses() {
		// An array lets the anonymous listener change the count. A wrong which value would add 100
		// instead of 1.
		final int[] clicks = { 0 };
		CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("Notice").setMessage("Saved")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						clicks[0] += which == DialogInterface.BUTTON_POSITIVE ? 1 : 100;
					}
				}).setNegativeButton("Cancel", null).create();
		dialog.show();
		assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("Saved", ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(1, clicks[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogsOwnSettersChangeItsViews() {
		CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("T").setMessage("old").create();
		dialog.show();
		final int[] clicks = { 0 };
		// These setters act on a dialog that is already showing and change its message view and
		// button texts in place.
		dialog.setMessage("new");
		dialog.setNegativeButton("Back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		// With a null listener only the button's text is checked.
		dialog.setPositiveButton("Go", null);
		assertEquals("new", ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString());
		assertEquals("Go", ((Button) dialog.findViewById(R.id.dialog_button_ok)).getText().toString());
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		assertEquals(1, clicks[0]);
		// The negative button set through the dialog ran its listener but did not dismiss the
		// dialog.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void lookUpsGiveTheAppsIdsAndZeroForUnknownNames() {
		// Each lookup turns a resource name of the given type into the app's R value.
		// getLayoutIdByReflection takes the layout type without being told.
		assertEquals(R.layout.custom_dialog, CommonUtil.getIdByReflection(activity, "layout", "custom_dialog"));
		assertEquals(R.id.dialog_button_ok, CommonUtil.getIdByReflection(activity, "id", "dialog_button_ok"));
		assertEquals(R.drawable.close, CommonUtil.getLayoutIdByIdentifier(activity, "drawable", "close"));
		assertEquals(R.layout.custom_dialog, CommonUtil.getLayoutIdByReflection(activity, "custom_dialog"));
		// An unknown name gives 0 from all three lookups rather than throwing.
		assertEquals(0, CommonUtil.getIdByReflection(activity, "layout", "missing"));
		assertEquals(0, CommonUtil.getLayoutIdByIdentifier(activity, "drawable", "missing"));
		assertEquals(0, CommonUtil.getLayoutIdByReflection(activity, "missing"));
	}
}
