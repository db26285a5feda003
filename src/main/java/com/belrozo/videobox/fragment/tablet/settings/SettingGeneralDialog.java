/*
 * Shows the BaseSettingDialogFragment screen as a floating dialog. The show method sets a single
 * show_as_dialog flag to true and adds the fragment at once. onViewCreated pads the content and
 * keeps the dialog sized to it. No routing keys are set and no result override exists.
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
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.proguard.BaseSettingDialogFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SettingGeneralDialog  extends BaseSettingDialogFragment {
    public static final String dialogTag = "SettingGeneralDialogFragment";

    public static void showSettingGeneralDialog(FragmentManager fragmentManager) {
        // When shouldShow returns false, no fragment is created.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            SettingGeneralDialog fragment = new SettingGeneralDialog();
            Bundle args = new Bundle();
            // show_as_dialog is always true on this path; it is the only argument.
            args.putBoolean("show_as_dialog", true);
            fragment.setArguments(args);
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
        // setPadding resets the other three sides to 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // Skipped unless the dialog is a ResizableDialog and the fragment is shown as a dialog, so
        // no resizing happens otherwise.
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
