/*
 * Shows the inherited PhoneSettingCallControlFragment screen as a tablet dialog. showIfNeeded adds
 * one instance under TAG, and onCreateDialog returns the DialogFactory tablet dialog.
 * onViewCreated sets the bottom padding and, only for a ResizableDialog in dialog mode, re-runs
 * adjustDialogSize after each layout so the dialog tracks its content.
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
import com.belrozo.videobox.fragment.PhoneSettingCallControlFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class PhoneSettingCallControlDialogFragment extends PhoneSettingCallControlFragment {
    public static final String TAG = "PhoneSettingCallControlDialogFragment";

    public static void showIfNeeded(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            new PhoneSettingCallControlDialogFragment().showNow(fragmentManager, TAG);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        int dimensionPixelSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Replaces every side of the padding, so only the bottom keeps a value: the small-padding
        // dimension.
        view.setPadding(0, 0, 0, dimensionPixelSize);
        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            if (getShowsDialog()) {
                ((ResizableDialog) dialog).bindContent(view);
                // The listener captures the final dialog reference and fires on every layout pass,
                // including ones caused by content changes after the first show.
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
