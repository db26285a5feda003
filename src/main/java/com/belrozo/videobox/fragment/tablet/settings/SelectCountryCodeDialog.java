/*
 * Shows the SelectCountryCodeFragment screen as a floating dialog with a given country list and
 * sip flag, and sends each selection on two paths. The show method writes the result target, list,
 * flag and routing values into the arguments and adds the fragment immediately. onViewCreated pads
 * the view and re-sizes the dialog on layout. onFragmentResult tags the bundle for the settings
 * route, then also passes it to FragmentResultHelper.sendResult.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.CountryCodeItem;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.uicommon.fragment.FragmentShowHelper;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

public class SelectCountryCodeDialog  extends SelectCountryCodeFragment {
    public static final String dialogTag = "SelectCountryCodeDialogFragment";

    public static void showSelectCountryCodeDialog(FragmentManager fragmentManager,
                                                   String resultTargetId,
                                                   int requestCode,
                                                   @NonNull String routeTargetClassname,
                                                   ArrayList<CountryCodeItem> countryCodeList,
                                                   boolean supportSip) {
        // When shouldShow returns false, no fragment is created and no arguments are built.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            SelectCountryCodeDialog fragment = new SelectCountryCodeDialog();
            Bundle args = new Bundle();
            args.putString("fragment_result_target_id", resultTargetId);
            // The list is stored as a Serializable, so its items must be serializable whenever the
            // arguments are written out.
            args.putSerializable("supportCountryCodes", countryCodeList);
            args.putBoolean("supportSip", supportSip);
            args.putInt("route_request_code", requestCode);
            // requestCode is written under two keys, so the route and the fragment result both
            // carry the same value.
            args.putInt("fragment_result_request_code", requestCode);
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
        // No super call is made here; a null bundle skips both forwarding steps.
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            // route_action is added before sendResult below, so both receivers get one bundle that
            // carries the key whenever a manager was found.
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
        // This runs even when no manager was found; in that case the bundle lacks route_action.
        FragmentResultHelper.sendResult(this, bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // The layout's left, top and right padding is set to 0, and the bottom gets the small
        // padding.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // The resize listener is only attached for a ResizableDialog shown as a dialog.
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
