/*
 * Opens the time picker inherited from BaseTimePickerDialogFragment as a tablet dialog. The static
 * helper packs route data and the time range into arguments before committing the fragment.
 * onCreateDialog and onViewCreated set up the window, padding and layout-driven resizing. When a
 * result comes back through onFragmentResult, it is tagged with a close action and forwarded to
 * the manager returned by getFragmentManagerByType(1), under the "tablet_settings_fragment_route"
 * key.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.BaseTimePickerDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class ZMPersonalNoteTimePickerDialogFragment extends BaseTimePickerDialogFragment {
    public static final String TAG = "ZMPersonalNoteTimePickerDialogFragment";

    public ZMPersonalNoteTimePickerDialogFragment() {
    }

    /**
     * beginTime and endTime are stored as given, with no range or ordering check here.
     * durationFlags goes under the "DURATION" key, and a null targetClassName is stored as null.
     */
    public static void showZMPersonalNoteTimePickerDialog(@NonNull FragmentManager fragmentManager, int requestCode, @Nullable String targetClassName, long beginTime, long endTime, int durationFlags) {
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            ZMPersonalNoteTimePickerDialogFragment fragment = new ZMPersonalNoteTimePickerDialogFragment();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            args.putString("route_target_classname", targetClassName);
            args.putLong("BEGIN_TIME", beginTime);
            args.putLong("END_TIME", endTime);
            args.putInt("DURATION", durationFlags);
            // Arguments are set before showNow, so they are in place when the fragment is created
            // and are restored if the fragment is recreated.
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @CallSuper
    @Override
    public void onFragmentResult(@Nullable Bundle result) {
        // The super call runs first, even for a null result, because @CallSuper requires it. A
        // null result then ends the method with nothing forwarded.
        super.onFragmentResult(result);
        if (result == null) {
            return;
        }
        // If no manager is returned, the result is dropped here and the route action is not added.
        FragmentManager rootFragmentManager = getFragmentManagerByType(1);
        if (rootFragmentManager != null) {
            // This puts the action into the received bundle itself, so whoever holds that bundle
            // also sees "route_action" afterwards.
            result.putString("route_action", "fragment_route_close_from_dialog");
            // FragmentManager keeps the latest result for this key until a listener is registered
            // on that manager, so delivery does not depend on a listener already existing.
            rootFragmentManager.setFragmentResult("tablet_settings_fragment_route", result);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        int smallPaddingSize = resources.getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // setPadding overwrites every side: left, top and right become zero, and only the bottom
        // gets the small padding size.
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
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
