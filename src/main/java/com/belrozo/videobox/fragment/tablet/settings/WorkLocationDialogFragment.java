/*
 * Displays the screen inherited from BaseWorkLocationDialogFragment as a tablet dialog. The static
 * helper commits a new instance under TAG, onCreateDialog takes the window from DialogFactory, and
 * onViewCreated pads the content view. When the host dialog is a ResizableDialog shown as a dialog,
 * onViewCreated also hooks a layout listener that calls the inherited adjustDialogSize.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.BaseWorkLocationDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class WorkLocationDialogFragment extends BaseWorkLocationDialogFragment {
    /**
     * Serves both as the key for the shouldShow check and as the tag given to showNow.
     */
    public static final String TAG = "WorkLocationDialogFragment";

    public WorkLocationDialogFragment() {
    }

    public static void showWorkLocationDialog(@NonNull FragmentManager fragmentManager) {
        // Nothing is created unless shouldShow returns true for this tag. showNow commits
        // synchronously, so the fragment is attached before this method returns.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            // No arguments bundle is set, so getArguments() stays null for this instance.
            new WorkLocationDialogFragment().showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        int smallPaddingSize = resources.getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // setPadding replaces all four sides, so any left, top or right padding from the layout is
        // reset to zero.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        // getDialog() is null when no dialog exists, and instanceof is false for null, so the
        // sizing hook is skipped then.
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
