/*
 * Builds a dialog with no title bar from a layout named custom_dialog that holds a title, a
 * message and two buttons. Builder collects text and DialogInterface listeners. create() then
 * looks up the layout and view ids by reflection against the context package's R classes, inflates
 * the layout, stores the text view and buttons on the dialog and wires the button clicks. The
 * instance setters write into those stored views, so they only work on a dialog returned by
 * create(); on one made through the public constructors those views are still null.
 */
package com.solmetro.xuanyuan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog extends Dialog {
    private Button mPositiveButton, mNegativeButton;
    private TextView mTextView;

    Context context;


    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context ctx) {
        super(ctx);
    }

    public void setMessage(String str) {
        mTextView.setText(str);
    }

    public void setPositiveButton(String str, View.OnClickListener listener) {
        mPositiveButton.setText(str);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String str, View.OnClickListener listener) {
        mNegativeButton.setText(str);
        mNegativeButton.setOnClickListener(listener);
    }

    public static class Builder {
        private Context context;

        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonOnClickListener;
        private DialogInterface.OnClickListener negativeButtonOnClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        /**
         * Resolves the string resource through the context at once, so the builder keeps only the
         * text.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();

            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;

            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener positiveButtonOnClickListener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonOnClickListener = positiveButtonOnClickListener;

            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener negativeButtonOnClickListener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonOnClickListener = negativeButtonOnClickListener;

            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            // Each lookup yields 0 when the name is missing from the R classes of the context's
            // package, so that package must define custom_dialog and the four view ids used below.
            int tag_layoutid = CommonUtil.getIdByReflection(context, "layout",
                    "custom_dialog");

            int tag_dialog_textview = CommonUtil.getIdByReflection(context,
                    "id", "dialog_textview");

            int tag_title = CommonUtil.getIdByReflection(context, "id", "title");
            int tag_dialog_button_ok = CommonUtil.getIdByReflection(context,
                    "id", "dialog_button_ok");
            int tag_dialog_button_cancel = CommonUtil.getIdByReflection(context,
                    "id", "dialog_button_cancel");

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Uses the platform dialog theme rather than the one-argument constructor's default.
            final CustomDialog dialog = new CustomDialog(context,
                    android.R.style.Theme_Dialog);

            // The no-title feature has to be requested before any content is added to the window,
            // which is why this precedes addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View layout = inflater.inflate(tag_layoutid, null);

            // Adds the inflated layout at full width and at the height of its content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // These assignments are what CustomDialog's own setMessage and button setters rely on.
            dialog.mTextView = (TextView) layout.findViewById(tag_dialog_textview);
            dialog.mPositiveButton = (Button) layout.findViewById(tag_dialog_button_ok);
            dialog.mNegativeButton = (Button) layout.findViewById(tag_dialog_button_cancel);

            dialog.mTextView.setText(message);

            ((TextView) layout.findViewById(tag_title)).setText(title);

            // A null or empty label leaves the button as the layout defines it, with no click
            // handler attached here.
            if (positiveButtonText != null && !"".equals(positiveButtonText)) {
                ((Button) layout.findViewById(tag_dialog_button_ok))
                        .setText(positiveButtonText);
                ((Button) layout.findViewById(tag_dialog_button_ok))
                        .setOnClickListener(new View.OnClickListener() {
                            // Adapts the view click to the DialogInterface form by passing the
                            // dialog and BUTTON_POSITIVE. It then dismisses the dialog whether or
                            // not a listener was set.
                            public void onClick(View v) {
                                if (positiveButtonOnClickListener != null) {
                                    positiveButtonOnClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }

                                // Dismissal runs after the caller's listener has returned.
                                dialog.dismiss();
                            }
                        });
            }

            if (negativeButtonText != null && !"".equals(negativeButtonText)) {
                ((Button) layout.findViewById(tag_dialog_button_cancel))
                        .setText(negativeButtonText);
                ((Button) layout.findViewById(tag_dialog_button_cancel))
                        .setOnClickListener(new View.OnClickListener() {
                            // Same pattern as the positive button, reporting BUTTON_NEGATIVE.
                            public void onClick(View v) {
                                if (negativeButtonOnClickListener != null) {
                                    negativeButtonOnClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }

                                dialog.dismiss();
                            }
                        });
            }

            // The dialog is returned unshown, so the caller decides when to call show().
            return dialog;
        }
    }
}
