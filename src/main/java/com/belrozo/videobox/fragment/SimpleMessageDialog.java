/*
 * A dialog fragment with a title, a message and an OK button. The in-meeting dialogs that only
 * inform extend it: each gives its own title and message (string ids, the message formatted with
 * the event's values), is shown once under its tag, and is closed by its tag.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SimpleMessageDialog extends FragmentShowHelper {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_VALUES = "message_values";
    private static final String ARG_TEXT = "message_text";

    public static SimpleMessageDialog fromMessage(String message) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, message);
        dialog.setArguments(args);
        return dialog;
    }

    public static FragmentShowHelper newInstance(int messageId, int titleId) {
        return withText(new SimpleMessageDialog(), titleId, messageId);
    }

    /** Gives the dialog its title and its message, a string id formatted with the values. */
    protected static <T extends SimpleMessageDialog> T withText(T dialog, int titleId, int messageId, Object... values) {
        Bundle args = dialog.getArguments() == null ? new Bundle() : dialog.getArguments();
        args.putInt(ARG_TITLE, titleId);
        args.putInt(ARG_MESSAGE, messageId);
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            texts[i] = String.valueOf(values[i]);
        }
        args.putStringArray(ARG_VALUES, texts);
        dialog.setArguments(args);
        return dialog;
    }

    /** Shows the dialog under the tag unless one is there already; the dialog, or null when not shown. */
    @Nullable
    protected static <T extends DialogFragment> T showOnce(FragmentManager fm, String tag, T dialog) {
        if (!shouldShow(fm, tag, null) || fm.isStateSaved()) {
            return null;
        }
        dialog.showNow(fm, tag);
        return dialog;
    }

    /** Closes the dialog shown under the tag, if any. */
    protected static void dismissTag(FragmentManager fm, String tag) {
        Fragment dialog = fm.findFragmentByTag(tag);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    @Nullable
    protected CharSequence getTitleText() {
        int title = requireArguments().getInt(ARG_TITLE);
        return title == 0 ? null : getString(title);
    }

    protected CharSequence getMessageText() {
        Bundle args = requireArguments();
        String text = args.getString(ARG_TEXT);
        if (text != null) {
            return text;
        }
        String[] values = args.getStringArray(ARG_VALUES);
        return getString(args.getInt(ARG_MESSAGE), (Object[]) (values == null ? new String[0] : values));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getTitleText())
                .setMessage(getMessageText())
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
