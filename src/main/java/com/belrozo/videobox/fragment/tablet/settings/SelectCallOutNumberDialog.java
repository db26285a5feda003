/*
 * Shows a settings screen as a floating dialog and passes its results on to the settings route.
 * The static show method builds the fragment with routing arguments and adds it at once.
 * onViewCreated pads the content and re-sizes the dialog on every layout. onFragmentResult lets
 * the base class see each bundle first, then tags it and republishes it.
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
import us.zoom.proguard.BaseResultDialogFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SelectCallOutNumberDialog extends BaseResultDialogFragment {
    public static final String dialogTag = "SelectCallOutNumberDialogFragment";

    public static void showSelectCallOutNumberDialog(FragmentManager fragmentManager, int requestCode,
                                                     @NonNull String routeTargetClassname) {
        // When FragmentShowHelper.shouldShow returns false for dialogTag, nothing is created; the
        // same tag is then given to showNow.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            SelectCallOutNumberDialog fragment = new SelectCallOutNumberDialog();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            args.putString("route_target_classname", routeTargetClassname);
            fragment.setArguments(args);
            // showNow commits synchronously, so the fragment is already added when this method
            // returns.
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // super has already seen the bundle by this point, before route_action is added; a null
        // result is not forwarded.
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            // The received bundle is changed in place, not copied; with no manager found, nothing
            // is published.
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // setPadding overwrites all four sides, so any left, top or right padding from the layout
        // becomes 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // With a dialog that is not a ResizableDialog, or when the fragment is not shown as a
        // dialog, no resize listener is attached.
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
