/*
 * Shows the BaseAddrBookDialogFragment screen as a floating dialog and routes its results to the
 * tablet settings route. showAddrBookSetNumberDialog stores the request code and target class name
 * as arguments and adds the fragment immediately. onViewCreated pads the content and keeps the
 * dialog sized to it. onFragmentResult marks each non-null bundle with a close action and
 * republishes it.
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
import com.belrozo.videobox.fragment.BaseAddrBookDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class AddrBookSetNumberDialog  extends BaseAddrBookDialogFragment {
    public static final String dialogTag = "AddrBookSetNumberDialogFragment";

    public static void showAddrBookSetNumberDialog(FragmentManager fragmentManager, int requestCode,
                                                     @NonNull String routeTargetClassname) {
        // If shouldShow returns false, the method returns without creating or showing anything.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            AddrBookSetNumberDialog fragment = new AddrBookSetNumberDialog();
            Bundle args = new Bundle();
            // Values go into the arguments Bundle, which the fragment framework keeps when the
            // fragment is recreated.
            args.putInt("route_request_code", requestCode);
            args.putString("route_target_classname", routeTargetClassname);
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // super.onFragmentResult is not called, so only this override handles the bundle; a null
        // bundle ends the method.
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            // route_action is written into the received bundle itself before it is published under
            // tablet_settings_fragment_route.
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the bottom gets space, because setPadding sets the other three sides to 0.
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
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
