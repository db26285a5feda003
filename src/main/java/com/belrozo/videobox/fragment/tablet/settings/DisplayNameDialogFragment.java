/*
 * Display name editor shown as a tablet dialog. The static entry point stores the route request
 * code and target class name as arguments and shows the fragment once per tag. Results reaching
 * onFragmentResult are marked as a close-from-dialog route action and relayed, under the tablet
 * settings route key, to the manager for type 1. The dialog's outcome therefore travels back
 * through the tablet settings routing.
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
import com.belrozo.videobox.fragment.BaseDisplayNameDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class DisplayNameDialogFragment extends BaseDisplayNameDialogFragment {
    public static final String DISPLAY_NAME_DIALOG_TAG = "DisplayNameDialogFragment";

    /**
     * For example, requestCode 5 with a class name yields arguments {route_request_code=5,
     * route_target_classname=name}. If shouldShow returns false, no fragment is created.
     */
    public static void showDisplayName(FragmentManager fragmentManager, int requestCode, String targetClassName) {
        if (FragmentShowHelper.shouldShow(fragmentManager, DISPLAY_NAME_DIALOG_TAG, null)) {
            DisplayNameDialogFragment displayNameDialogFragment = new DisplayNameDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("route_request_code", requestCode);
            bundle.putString("route_target_classname", targetClassName);
            displayNameDialogFragment.setArguments(bundle);
            displayNameDialogFragment.showNow(fragmentManager, DISPLAY_NAME_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onFragmentResult(@Nullable Bundle bundle) {
        // The base handler runs first on the bundle as received; route_action is added only after
        // it returns.
        super.onFragmentResult(bundle);
        if (bundle != null) {
            FragmentManager fragmentManagerByType = getFragmentManagerByType(1);
            if (fragmentManagerByType != null) {
                bundle.putString("route_action", "fragment_route_close_from_dialog");
                fragmentManagerByType.setFragmentResult("tablet_settings_fragment_route", bundle);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        // The bottom padding comes from the small padding dimension; the other three sides are
        // forced to zero.
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // Dialog mode only: a null dialog or another dialog type skips the resize wiring.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    DisplayNameDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
