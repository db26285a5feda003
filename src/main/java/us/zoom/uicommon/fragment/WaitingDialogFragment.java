/*
 * A spinner with a message, shown while the meeting waits for something; closed by its tag.
 */
package us.zoom.uicommon.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Extends FragmentShowHelper, so a caller can check shouldShow with its fragment manager and tag
 * before showing this dialog, and can close it later with finishFragment.
 */
public class WaitingDialogFragment extends FragmentShowHelper {
    private static final String ARG_MESSAGE = "message";

    public static WaitingDialogFragment newInstance(int messageId) {
        WaitingDialogFragment fragment = new WaitingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The message is a string resource id read from the arguments each time the dialog is
        // built, so it comes back after the fragment is recreated; requireArguments throws if
        // newInstance was bypassed.
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE)));
        return dialog;
    }
}
