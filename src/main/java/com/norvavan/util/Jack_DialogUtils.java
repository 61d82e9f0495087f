/*
 * Shows alert and progress dialogs on the Context given at construction. The alert variants with
 * one, two or three buttons route clicks to the public boc listener, which is looked up only when
 * a button is pressed, so it must be assigned before that moment. A single ProgressDialog is
 * created in the constructor and reused by every showProgressDialog and dismissProgressDialog
 * call.
 */
package com.norvavan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class Jack_DialogUtils {
	private Context context;
	private TextView vLoading_text;
	private ProgressDialog progressDialog;
	private Dialog mDialog;
	/**
	 * Shared by every dialog this instance shows, so clicks from any of them reach the same
	 * listener.
	 */
	public ButtonOnClick boc;

	public Jack_DialogUtils(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * Not cancelable, so back and outside taps are ignored and the button, whose listener does
	 * nothing beyond the dialog's own dismissal, is the only way to close it.
	 */
	public void showAlertDialog(String dialog_Title, String dialog_Message,
			String button_Message) {
		new AlertDialog.Builder(context).setTitle(dialog_Title).setCancelable(false)
				.setMessage(dialog_Message)
				.setNegativeButton(button_Message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

	/**
	 * Also not cancelable; its single button reports through onClickButton1.
	 */
	public void showAlertDialog1(String dialog_Title, String dialog_Message,
			String button_Message) {
		new AlertDialog.Builder(context).setCancelable(false).setTitle(dialog_Title)
				.setMessage(dialog_Message)
				.setNegativeButton(button_Message, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton1();
					}
				}).show();

	}

	/**
	 * Left cancelable, so back dismisses it without calling boc; the positive button maps to
	 * onClickButton1 and the negative one to onClickButton2.
	 */
	public void showAlertDialog2(String dialog_Title, String dialog_Message,
			String button_Message1, String button_Message2) {
		new AlertDialog.Builder(context).setTitle(dialog_Title).setMessage(dialog_Message)
				.setPositiveButton(button_Message1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton1();
					}
				}).setNegativeButton(button_Message2, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton2();
					}
				}).show();

	}

	/**
	 * Positive, neutral and negative buttons map to onClickButton1, 2 and 3 in that order;
	 * dismissing with back calls none of them.
	 */
	public void showAlertDialog3(String dialog_Title, String dialog_Message,
			String button_Message1, String button_Message2,
			String button_Message3) {
		new AlertDialog.Builder(context).setTitle(dialog_Title).setMessage(dialog_Message)
				.setPositiveButton(button_Message1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton1();
					}
				}).setNeutralButton(button_Message2, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton2();
					}
				}).setNegativeButton(button_Message3, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						boc.onClickButton3();
					}
				}).show();
	}

	/**
	 * Implementers must supply all three methods even when a dialog uses fewer buttons.
	 */
	public interface ButtonOnClick {

		public void onClickButton1();

		public void onClickButton2();

		public void onClickButton3();
	}

	/**
	 * Reconfigures the shared instance each time, so a second call while it is showing replaces
	 * title and message on the same dialog; cancelable lets back dismiss it.
	 */
	public void showProgressDialog(String dialog_Title, String dialog_Message) {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgressDrawable(null);
		progressDialog.setTitle(dialog_Title);
		progressDialog.setMessage(dialog_Message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Hides the same instance that showProgressDialog displayed.
	 */
	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}
}
