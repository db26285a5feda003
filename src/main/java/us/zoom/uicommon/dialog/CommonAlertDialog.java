/*
 * The meeting's alert dialog: a title, a message, a longer content text and up to two buttons,
 * side by side or stacked (setVerticalLayout). A button runs its listener, if any, and closes the
 * dialog. The views carry the framework ids android.R.id.title, message, text1 (content), button1
 * (positive) and button2 (negative).
 */
package us.zoom.uicommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Dialogs are made only through the nested Builder, which collects texts, button labels and
 * listeners and lays out the views in create(). The dialog itself only drops the window title, so
 * the bold title view is the only title shown.
 */
public class CommonAlertDialog extends Dialog {
    /**
     * requestWindowFeature must come before setContentView, which create() calls after
     * construction; requesting it afterwards throws.
     */
    private CommonAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence content;
        private boolean verticalLayout;
        /**
         * The back key closes the dialog unless setCancelable(false) is called; the value is
         * applied at the end of create().
         */
        private boolean cancelable = true;
        /**
         * A label of 0 means no button: addButton skips it, so a dialog with neither button setter
         * called has no buttons.
         */
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = context.getString(titleId);
            return this;
        }

        /**
         * Strings are resolved at once against the builder's context, and setMessage and
         * setMessageText write the same field, so whichever is called last wins.
         */
        public Builder setMessage(int messageId) {
            message = context.getString(messageId);
            return this;
        }

        public Builder setMessageText(CharSequence text) {
            message = text;
            return this;
        }

        public Builder setContent(String text) {
            content = text;
            return this;
        }

        public Builder setVerticalLayout(boolean vertical) {
            verticalLayout = vertical;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, @Nullable DialogInterface.OnClickListener listener) {
            positiveText = textId;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, @Nullable DialogInterface.OnClickListener listener) {
            negativeText = textId;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and new views from the builder's current values, so one
         * builder can make several dialogs.
         */
        public CommonAlertDialog create() {
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            // 16 dp in pixels; at density 2.0 this is round(32.0) = 32 px on every side.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // The title, message and content views are always added in this order, even with null
            // text; addText only hides them, so lookups by their ids still find them.
            addText(root, android.R.id.title, title).setTypeface(Typeface.DEFAULT_BOLD);
            addText(root, android.R.id.message, message);
            addText(root, android.R.id.text1, content).setTextIsSelectable(true);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(verticalLayout ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // Negative is added before positive, so in a row it sits on the left and, stacked,
            // above.
            addButton(dialog, buttons, android.R.id.button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, android.R.id.button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private TextView addText(LinearLayout root, int id, @Nullable CharSequence text) {
            TextView view = new TextView(context);
            view.setId(id);
            view.setText(text);
            // Only null hides the view; an empty string leaves an empty visible line.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            root.addView(view);
            return view;
        }

        private void addButton(CommonAlertDialog dialog, LinearLayout buttons, int id, int textId,
                @Nullable DialogInterface.OnClickListener listener, int which) {
            if (textId == 0) {
                return;
            }
            Button button = new Button(context);
            button.setId(id);
            button.setText(textId);
            // The listener runs first, with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE as
            // which. The dialog is then dismissed regardless, so a listener cannot keep it open.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            });
            buttons.addView(button);
        }
    }
}
