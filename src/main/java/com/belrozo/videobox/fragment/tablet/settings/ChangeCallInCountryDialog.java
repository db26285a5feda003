/*
 * Shows the BaseCallInCountryDialogFragment screen as a floating dialog and forwards its results
 * to the tablet settings route. The show method stores the request code and target class name and
 * adds the fragment immediately. onViewCreated pads the content and re-sizes the dialog on each
 * layout. onFragmentResult lets the base class see each bundle, then tags it and republishes it.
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
import com.belrozo.videobox.fragment.BaseCallInCountryDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class ChangeCallInCountryDialog extends BaseCallInCountryDialogFragment {
    public static final String dialogTag = "ChangeCallInCountryDialogFragment";

    public static void showChangeCallInCountryDialog(FragmentManager fragmentManager, int requestCode,
                                          @NonNull String routeTargetClassname) {
        // If shouldShow returns false, the method does nothing; the same tag is then used for
        // showNow.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            ChangeCallInCountryDialog fragment = new ChangeCallInCountryDialog();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            args.putString("route_target_classname", routeTargetClassname);
            fragment.setArguments(args);
            // showNow commits synchronously, so the fragment is added before this returns.
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // super sees the bundle before route_action is added; a null bundle then returns without
        // forwarding.
        super.onFragmentResult(bundle);
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            // The received bundle is changed in place; nothing is published when no manager is
            // found.
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Left, top and right padding from the layout becomes 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // The listener, which is never removed, is attached only for a ResizableDialog shown as a
        // dialog.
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
