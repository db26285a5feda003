/*
 * Shows the content of BaseExceptionGroupsDialogFragment as a tablet dialog. The caller's request
 * code is carried in the arguments. onCreateDialog returns a window from DialogFactory.
 * onViewCreated first sets bottom padding, then, for a ResizableDialog shown as a dialog, passes
 * the view to bindContent and attaches a listener that reruns the inherited adjustDialogSize after
 * every layout.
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
import com.belrozo.videobox.fragment.BaseExceptionGroupsDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class MMNotificationExceptionGroupsSettingsDialogFragment extends BaseExceptionGroupsDialogFragment {
    /**
     * Used as the duplicate-check key in shouldShow and as the fragment tag in showNow.
     */
    public static final String TAG = "MMNotificationExceptionGroupsSettingsDialogFragment";

    public MMNotificationExceptionGroupsSettingsDialogFragment() {
    }

    /**
     * requestCode is the only argument, stored under "route_request_code"; its value is not
     * checked here.
     */
    public static void showMMNotificationExceptionGroupsSettingsDialog(@NonNull FragmentManager fragmentManager, int requestCode) {
        // When shouldShow returns false, no fragment is created and requestCode is discarded.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            MMNotificationExceptionGroupsSettingsDialogFragment fragment = new MMNotificationExceptionGroupsSettingsDialogFragment();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            // Arguments must be attached before the fragment is added, which is why setArguments
            // runs ahead of showNow.
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, TAG);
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
        // Every side except the bottom is set to zero, replacing any padding the layout declared.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        // A null dialog fails the instanceof test, so a fragment without a dialog gets padding but
        // no resize listener.
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener captures the dialog reference taken above, not a fresh
                        // getDialog() result, each time it fires.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
