/*
 * Shows the TabletSettingsBaseFragment screen as a dialog rather than embedded. The static helper
 * marks the instance with "show_as_dialog" set to true before committing it. onCreateDialog
 * supplies the window from DialogFactory. onViewCreated adds bottom padding and, for a
 * ResizableDialog, keeps the window size in step with the content by calling adjustDialogSize on
 * each layout change.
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
import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

/**
 * The base type is a settings fragment, and the onCreateDialog override below is what gives it a
 * dialog window when shown through showNow.
 */
public class ZmNewSettingMeetingDialogFragment extends TabletSettingsBaseFragment {
    public static final String TAG = "ZmNewSettingMeetingDialogFragment";

    public ZmNewSettingMeetingDialogFragment() {
    }

    /**
     * The fragment is always committed with show_as_dialog set to true, so any code reading that
     * flag sees the dialog mode.
     */
    public static void showZmNewSettingMeetingDialog(@NonNull FragmentManager fragmentManager) {
        // shouldShow on TAG gates creation; when it returns false, no fragment is built and no
        // arguments are made.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            ZmNewSettingMeetingDialogFragment fragment = new ZmNewSettingMeetingDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean("show_as_dialog", true);
            fragment.setArguments(args);
            // showNow commits synchronously, so the fragment is attached before the method
            // returns.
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
        // Only the bottom padding is set; the other three sides are overwritten with zero.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        // For a null dialog or any type other than ResizableDialog, only the padding step applies.
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener calls adjustDialogSize with the dialog captured when the
                        // view was created.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
