/*
 * Shows the BaseUrlLoaderDialogFragment screen as a floating dialog. The only argument is an
 * integer mode passed in by the caller. onViewCreated pads the view and keeps the dialog sized to
 * its content; results are not overridden here.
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
import com.belrozo.videobox.fragment.BaseUrlLoaderDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SettingAboutUrlLoaderDialog extends BaseUrlLoaderDialogFragment {
    public static final String dialogTag = "SettingAboutUrlLoaderDialogFragment";

    public static void showSettingAboutUrlLoaderDialog(FragmentManager fragmentManager, int mode) {
        // Creates and shows nothing when shouldShow returns false for dialogTag.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            SettingAboutUrlLoaderDialog fragment = new SettingAboutUrlLoaderDialog();
            Bundle args = new Bundle();
            // Only mode is stored; unlike the routed dialogs here, no route_request_code or
            // route_target_classname is set.
            args.putInt("mode", mode);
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
        // setPadding replaces all four sides, keeping only the bottom.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // A resize listener is added only for a ResizableDialog shown as a dialog, and it also runs
        // on the first layout pass.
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
