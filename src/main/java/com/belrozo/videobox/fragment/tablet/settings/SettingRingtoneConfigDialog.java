/*
 * Shows the SettingRingtoneConfigFragment screen as a floating dialog by overriding its dialog
 * creation and view setup. The show method adds the fragment at once, with no arguments.
 * onViewCreated pads the content and keeps the dialog sized to it on every layout change.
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
import com.belrozo.videobox.fragment.settings.ringtone.SettingRingtoneConfigFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SettingRingtoneConfigDialog  extends SettingRingtoneConfigFragment {
    public static final String dialogTag = "SettingRingtoneConfigDialogFragment";

    public static void showSettingRingtoneConfigDialog(FragmentManager fragmentManager) {
        // Nothing is created when shouldShow returns false for dialogTag.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            SettingRingtoneConfigDialog fragment = new SettingRingtoneConfigDialog();
            // No arguments are attached, so getArguments stays null.
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Any left, top or right padding from the layout is cleared.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // Only a ResizableDialog shown as a dialog gets the resize listener, which also runs on the
        // first layout.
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
