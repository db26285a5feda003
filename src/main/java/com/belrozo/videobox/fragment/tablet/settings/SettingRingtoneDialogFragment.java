/*
 * Ringtone picker in a tablet dialog. The static entry point merges the selected ringtone id, the
 * route request code and the target class into the caller's bundle before showing. Dismissal runs
 * the base cleanup first. A non-null result from the picker is tagged as a close-from-dialog route
 * action and forwarded, under the tablet settings route key, to the fragment manager returned for
 * type 1.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.content.DialogInterface;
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
import us.zoom.videomeetings.R;

public class SettingRingtoneDialogFragment extends BaseRingtoneDialogFragment {
    public static final String SETTING_RINGTONE_DIALOG_TAG = "SettingRingtoneDialogFragment";

    public static void showSettingRingtone(FragmentManager fragmentManager, int requestCode, String targetClassName, String selectedRingtoneId, @Nullable Bundle bundle) {
        if (FragmentShowHelper.shouldShow(fragmentManager, SETTING_RINGTONE_DIALOG_TAG, null)) {
            // The caller's bundle is written into directly, so any of its entries with these three
            // keys are overwritten, and that same object becomes this fragment's arguments.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("selected_ringtone_id", selectedRingtoneId);
            SettingRingtoneDialogFragment settingRingtoneDialogFragment = new SettingRingtoneDialogFragment();
            bundle.putInt("route_request_code", requestCode);
            bundle.putString("route_target_classname", targetClassName);
            settingRingtoneDialogFragment.setArguments(bundle);
            settingRingtoneDialogFragment.showNow(fragmentManager, SETTING_RINGTONE_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // This runs only in dialog mode with the expected dialog class. The layout listener
        // reapplies the base sizing after every layout pass of the content view.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    SettingRingtoneDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The base cleanup runs ahead of the DialogFragment dismiss handling, so it still sees the
        // fragment in its pre-dismiss state.
        cleanUpBeforeDismiss();
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onFragmentResult(@Nullable Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            // Nothing is forwarded when the bundle is null or no manager is found for type 1.
            // Otherwise the same bundle, now carrying route_action, is sent on.
            FragmentManager fragmentManagerByType = getFragmentManagerByType(1);
            if (fragmentManagerByType != null) {
                bundle.putString("route_action", "fragment_route_close_from_dialog");
                fragmentManagerByType.setFragmentResult("tablet_settings_fragment_route", bundle);
            }
        }
    }
}
