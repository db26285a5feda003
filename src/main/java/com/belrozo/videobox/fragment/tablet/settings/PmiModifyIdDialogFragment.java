/*
 * Shows the inherited PmiModifyIdFragment screen as a tablet dialog. showIfNeeded adds a single
 * instance under TAG, and onCreateDialog returns the DialogFactory tablet dialog. onViewCreated
 * adds bottom padding and, only when the fragment is shown as a ResizableDialog, resizes that
 * dialog on each layout change.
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
import com.belrozo.videobox.fragment.PmiModifyIdFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class PmiModifyIdDialogFragment extends PmiModifyIdFragment {
    /**
     * The tag differs in case from the class name. Both the shouldShow check and showNow use it,
     * so any lookup of this fragment must use this exact string.
     */
    public static final String TAG = "PMIModifyIDDialogFragment";

    public static void showIfNeeded(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            new PmiModifyIdDialogFragment().showNow(fragmentManager, TAG);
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
        // Zeroes the left, top and right padding, and gives only the bottom the small-padding
        // dimension from the application resources.
        view.setPadding(0, 0, 0, dimensionPixelSize);
        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            if (getShowsDialog()) {
                ((ResizableDialog) dialog).bindContent(view);
                // The anonymous listener passes the dialog to the inherited adjustDialogSize on
                // every layout pass.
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
