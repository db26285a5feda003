/*
 * Presents the BaseRouteDialogFragment screen as a tablet dialog, carrying the caller's request
 * code in its arguments. The static helper commits a new instance under TAG. onCreateDialog takes
 * its window from DialogFactory. onViewCreated pads the content and, when the dialog is a
 * ResizableDialog and the fragment is shown as a dialog, attaches a layout listener that calls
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
import com.belrozo.videobox.fragment.BaseRouteDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SettingRouteDialogFragment extends BaseRouteDialogFragment {
    /**
     * The tag is the fully qualified name of BaseRouteDialogFragment, not of this class. That name
     * is what shouldShow checks and what showNow registers.
     */
    public static final String TAG = BaseRouteDialogFragment.class.getName();

    public SettingRouteDialogFragment() {
    }

    /**
     * requestCode is stored under "route_request_code" and is not validated here.
     */
    public static void showSettingRouteDialog(@NonNull FragmentManager fragmentManager,
                                              int requestCode) {
        // When shouldShow returns false, no instance is made and the request code is not kept
        // anywhere.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            SettingRouteDialogFragment fragment = new SettingRouteDialogFragment();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            // Arguments are attached before showNow, because a fragment's arguments cannot be
            // replaced once its state is saved, and they are restored on recreation.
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
        // setPadding replaces all four values, so the left, top and right padding become zero.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        // getDialog() returns null when there is no dialog, and instanceof then fails, so only the
        // padding step runs.
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Fires after every layout of the root view, resizing the dialog captured
                        // above for as long as that view exists.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
