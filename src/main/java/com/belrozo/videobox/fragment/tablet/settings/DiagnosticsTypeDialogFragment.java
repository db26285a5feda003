/*
 * Picker for the diagnostics type, shown as a tablet dialog with no arguments. The static method
 * shows it synchronously only when shouldShow allows it for its tag. onCreateDialog builds the
 * dialog through DialogFactory, and onViewCreated gives the content a bottom padding and resizes
 * the dialog on each layout change.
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
import com.belrozo.videobox.fragment.BaseDiagnosticsTypeDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class DiagnosticsTypeDialogFragment extends BaseDiagnosticsTypeDialogFragment {
    public static final String DIAGNOSTICS_TYPE_DIALOG_TAG = "DiagnosticsTypeDialogFragment";

    public static void showDiagnosticsType(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, DIAGNOSTICS_TYPE_DIALOG_TAG, null)) {
            new DiagnosticsTypeDialogFragment().showNow(fragmentManager, DIAGNOSTICS_TYPE_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        // Left, top and right padding are set to zero here, replacing any from the layout; only
        // the bottom gets the small padding dimension.
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // A null dialog fails instanceof, so an embedded instance skips the resize listener.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    DiagnosticsTypeDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
