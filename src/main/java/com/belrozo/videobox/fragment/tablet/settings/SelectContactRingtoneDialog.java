/*
 * Shows the BaseRingtoneDialogFragment screen as a floating dialog, seeded with a list of JIDs,
 * and relays its results to the tablet settings route. The show method writes the routing values
 * into a bundle the caller may supply and adds the fragment immediately. onViewCreated pads the
 * view and re-sizes the dialog on each layout. onFragmentResult lets the base class handle the
 * bundle, then tags and republishes it.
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
import com.belrozo.videobox.fragment.settings.ringtone.BaseRingtoneDialogFragment;
import com.belrozo.videobox.util.DialogFactory;
import us.zoom.uicommon.fragment.FragmentShowHelper;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

public class SelectContactRingtoneDialog extends BaseRingtoneDialogFragment {
    public static final String dialogTag = "SelectContactRingtoneDialogFragment";

    public static void showSelectContactRingtoneDialog(FragmentManager fragmentManager, int requestCode,
                                                       @NonNull String routeTargetClassname, ArrayList<String> jids,
                                                       Bundle bundle) {
        // The caller's bundle is touched only after this check passes; when it fails, nothing is
        // changed or shown.
        if (FragmentShowHelper.shouldShow(fragmentManager, dialogTag, null)) {
            // A null bundle is replaced by a new one. A non-null one becomes the fragment's
            // arguments itself, so the caller's object gains these keys, and any entries with the
            // same names are overwritten.
            if(bundle == null) {
                bundle = new Bundle();
            }
            // A null jids list is stored as null under original_buddy_jids rather than skipped.
            bundle.putStringArrayList("original_buddy_jids", jids);
            SelectContactRingtoneDialog fragment = new SelectContactRingtoneDialog();
            bundle.putInt("route_request_code", requestCode);
            bundle.putString("route_target_classname", routeTargetClassname);
            fragment.setArguments(bundle);
            fragment.showNow(fragmentManager, dialogTag);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        // The base class handles the bundle before route_action is added below.
        super.onFragmentResult(bundle);
        if(bundle == null) {
            return;
        }

        // Hand the result to the settings route so that the dialog gets closed
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager != null) {
            // The received bundle is changed in place and published only when a manager is found.
            bundle.putString("route_action", "fragment_route_close_from_dialog");
            fragmentManager.setFragmentResult("tablet_settings_fragment_route", bundle);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int smallPaddingSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // The left, top and right padding from the layout is reset to 0.
        view.setPadding(0, 0, 0, smallPaddingSize);
        Dialog dialog = getDialog();
        // The resize listener is attached only when the dialog is a ResizableDialog and the
        // fragment is shown as a dialog.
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
