/*
 * Hosts the screen of BaseDndSettingsDialogFragment inside a tablet dialog. A static method
 * commits a fresh instance with no arguments. onCreateDialog builds the window through
 * DialogFactory.createDialog with the fixed factor 0.7f. onViewCreated adds bottom padding and
 * ties the dialog's size to later layout passes of the content view by calling the inherited
 * adjustDialogSize.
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
import com.belrozo.videobox.fragment.BaseDndSettingsDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class MMNotificationDndSettingsDialogFragment extends BaseDndSettingsDialogFragment {
    public static final String TAG = "MMNotificationDndSettingsDialogFragment";

    public MMNotificationDndSettingsDialogFragment() {
    }

    /**
     * Takes only a FragmentManager; no arguments bundle is attached, so the base class sees
     * getArguments() as null.
     */
    public static void showMMNotificationDndSettingsDialog(@NonNull FragmentManager fragmentManager) {
        // Guarded by shouldShow on TAG, and showNow attaches the fragment synchronously before
        // returning.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            new MMNotificationDndSettingsDialogFragment().showNow(fragmentManager, TAG);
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
        // The dimension is read from the application's resources rather than from the fragment's
        // context.
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        int smallPaddingSize = resources.getDimensionPixelSize(R.dimen.zm_padding_small_size);
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Fires on each layout pass of the root view and reuses the dialog
                        // captured above, so the resize follows every content change while that
                        // view exists.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
