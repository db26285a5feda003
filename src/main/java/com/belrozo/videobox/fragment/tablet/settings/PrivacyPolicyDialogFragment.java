/*
 * Shows the privacy policy in a dialog under TAG and fits it for tablets. DialogFactory builds the
 * dialog with a fixed factor; after the view is created it gets bottom padding and, for a
 * ResizableDialog dialog, a listener that reruns adjustDialogSize on every layout.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.PrivacyBaseDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class PrivacyPolicyDialogFragment extends PrivacyBaseDialogFragment {

    public static final String TAG = "PrivacyPolicyDialogFragment";

    public static void show(FragmentManager fragmentManager) {
        // A new instance is created only when FragmentShowHelper.shouldShow permits TAG. showNow
        // commits synchronously, so the fragment is attached when show returns.
        if (FragmentShowHelper.shouldShow(
                fragmentManager,
                TAG,
                null)) {
            PrivacyPolicyDialogFragment dialog = new PrivacyPolicyDialogFragment();
            dialog.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The padding dimension is read from the application's resources, and the top, left and
        // right padding are cleared to 0.
        view.setPadding(0, 0, 0, VideoBoxApplication.getNonNullInstance()
                .getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));

        final Dialog dialog = getDialog();
        // Both checks must pass: the dialog must be a ResizableDialog, and the fragment must be
        // shown as a dialog rather than embedded.
        if (dialog instanceof ResizableDialog && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            // The dialog is captured once, and adjustDialogSize is called with it after each
            // layout change for as long as the view lives.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    adjustDialogSize(dialog);
                }
            });
        }
    }

}
