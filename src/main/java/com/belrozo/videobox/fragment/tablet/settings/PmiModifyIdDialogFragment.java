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
                // Captured in a final local so the anonymous listener can pass it to the inherited
                // adjustDialogSize on every layout pass.
                final Dialog dialog2 = dialog;
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view2, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                        adjustDialogSize(dialog2);
                    }
                });
            }
        }
    }
}
