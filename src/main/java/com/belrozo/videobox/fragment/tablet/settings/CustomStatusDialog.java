/*
 * Shows the BaseStatusDialogFragment screen as a floating dialog without any arguments.
 * onCreateDialog supplies the window from DialogFactory. onViewCreated pads the view and re-sizes
 * the dialog whenever its layout changes.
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
import com.belrozo.videobox.fragment.BaseStatusDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class CustomStatusDialog extends BaseStatusDialogFragment {
    public static final String dialogTag = "CustomStatusDialogFragment";

    public static void showCustomStatusDialog(FragmentManager fragmentManager) {
        // A false shouldShow result leaves the manager untouched.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            CustomStatusDialog fragment = new CustomStatusDialog();
            // setArguments is never called, so getArguments returns null for this fragment.
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Only the bottom keeps space, because setPadding sets every other side to 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // The resize listener is attached only for a ResizableDialog shown as a dialog and stays
        // for the life of the view.
        if (dialog instanceof ResizableDialog && getShowsDialog()) {
            ResizableDialog appCompatDialog = (ResizableDialog) dialog;
            appCompatDialog.bindContent(view);
            // Resize the dialog whenever the content layout changes
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    adjustDialogSize(dialog);
                }
            });
        }
    }
}
