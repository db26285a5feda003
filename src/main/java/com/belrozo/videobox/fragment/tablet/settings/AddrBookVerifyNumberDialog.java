/*
 * Shows the BaseVerifyNumberDialogFragment screen as a floating dialog for a given country code
 * and phone number, and forwards its results to the tablet settings route. The show method packs
 * the number and routing values into the arguments and adds the fragment at once. onViewCreated
 * pads the content and re-sizes the dialog on layout. onFragmentResult tags non-null bundles and
 * republishes them.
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
import com.belrozo.videobox.fragment.BaseVerifyNumberDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class AddrBookVerifyNumberDialog extends BaseVerifyNumberDialogFragment {
    public static final String dialogTag = "AddrBookVerifyNumberDialogFragment";

    public static void showAddrBookVerifyNumberDialog(FragmentManager fragmentManager, String countryCode,
                                                      String phoneNumber, int requestCode,
                                                      @NonNull String routeTargetClassname) {
        // Nothing is built or shown when shouldShow returns false for dialogTag.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            AddrBookVerifyNumberDialog fragment = new AddrBookVerifyNumberDialog();
            Bundle args = new Bundle();
            // countryCode and phoneNumber are stored exactly as given, null included.
            args.putString("countryCode", countryCode);
            args.putString("phoneNumber", phoneNumber);
            args.putInt("route_request_code", requestCode);
            args.putString("route_target_classname", routeTargetClassname);
            fragment.setArguments(args);
            // showNow commits synchronously, so the dialog fragment exists in the manager on
            // return.
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // super.onFragmentResult is not called, so this method alone handles the bundle; null
        // returns early.
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            // Adds route_action to the incoming bundle itself; without a manager the result goes
            // nowhere.
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // setPadding replaces every side, so only the bottom keeps space.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // Without a ResizableDialog shown as a dialog, the view is padded but no resize listener is
        // attached.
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
