/*
 * Shows the inherited PasswordEditFragment screen as a tablet dialog. The static showIfNeeded adds
 * at most one instance under TAG, and onCreateDialog replaces the default dialog with the
 * DialogFactory one. onViewCreated pads the bottom of the content and ties later layout changes to
 * adjustDialogSize.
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
import com.belrozo.videobox.fragment.PasswordEditFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class PasswordEditDialogFragment extends PasswordEditFragment {
    public static final String TAG = "PasswordEditDialogFragment";

    public static void showIfNeeded(FragmentManager fragmentManager) {
        // A new instance is created only when FragmentShowHelper.shouldShow allows it for TAG, and
        // showNow then adds it right away.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            new PasswordEditDialogFragment().showNow(fragmentManager, TAG);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        // The parent sets up its view first, and the padding and resizing below are layered on top
        // of that.
        super.onViewCreated(view, bundle);
        int dimensionPixelSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        view.setPadding(0, 0, 0, dimensionPixelSize);
        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            // If the dialog is not a ResizableDialog, or the fragment is embedded rather than shown
            // as a dialog, only the padding is applied and the dialog is never resized from here.
            if (getShowsDialog()) {
                ((ResizableDialog) dialog).bindContent(view);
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
