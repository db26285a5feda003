/*
 * Phone ringtone configuration shown as a tablet dialog, created without arguments. Showing is
 * gated by shouldShow on its tag and done with showNow, so the fragment is in the manager when the
 * method returns. The dialog comes from DialogFactory. Once the view exists, the dialog is hooked
 * to it and resized through the base class whenever the view is laid out again.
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
import com.belrozo.videobox.fragment.settings.ringtone.BaseRingtonePhoneConfigDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SettingRingtonePhoneConfigDialogFragment extends BaseRingtonePhoneConfigDialogFragment {
    public static final String SETTING_RINGTONE_PHONE_CONFIG_TAG = "SettingRingtonePhoneConfigDialogFragment";

    public static void showSettingRingtonePhoneConfig(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, SETTING_RINGTONE_PHONE_CONFIG_TAG, null)) {
            new SettingRingtonePhoneConfigDialogFragment().showNow(fragmentManager, SETTING_RINGTONE_PHONE_CONFIG_TAG);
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
        // The instanceof test both guards the cast and covers a null dialog; getShowsDialog keeps
        // the listener off when the fragment is used as a plain view.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Captures the final dialog from onViewCreated, so later layouts resize that same
                // instance.
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    SettingRingtonePhoneConfigDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
