/*
 * Shows the BaseAudioDialogFragment screen as a floating dialog with routing arguments. The show
 * method stores the target class name and request code and adds the fragment at once.
 * onViewCreated pads the content and keeps the dialog sized to it. There is no onFragmentResult
 * override, so results are left entirely to the base class.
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
import com.belrozo.videobox.fragment.BaseAudioDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class AutoConnectAudioDialog extends BaseAudioDialogFragment {
    public static final String dialogTag = "AutoConnectAudioDialogFragment";

    public static void showAutoConnectAudioDialog(FragmentManager fragmentManager, int requestCode,
                                                  @NonNull String routeTargetClassname) {
        // A false shouldShow result means no fragment is created or shown.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            AutoConnectAudioDialog fragment = new AutoConnectAudioDialog();
            Bundle args = new Bundle();
            // Both values are held in the arguments Bundle, which survives recreation of the
            // fragment.
            args.putString("route_target_classname", routeTargetClassname);
            args.putInt("route_request_code", requestCode);
            fragment.setArguments(args);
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
        // setPadding sets the left, top and right sides to 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // Skipped for a dialog that is not a ResizableDialog, or when not shown as a dialog; the
        // padding above still applies.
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
