/*
 * Subscription settings shown as a tablet dialog with no arguments. shouldShow on the tag gates
 * creation, and showNow commits immediately; the dialog comes from DialogFactory. After the base
 * view setup, the content gets bottom padding. When shown as the expected dialog type, the dialog
 * is bound to the view and resized by the base class on every layout pass.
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
import com.belrozo.videobox.billing.BaseSubscriptionDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class SubscriptionSettingDialogFragment extends BaseSubscriptionDialogFragment {
    public static final String SUBSCRIPTION_SETTING_DIALOG_TAG = "SubscriptionSettingDialogFragment";

    public static void showSubscriptionSetting(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, SUBSCRIPTION_SETTING_DIALOG_TAG, null)) {
            new SubscriptionSettingDialogFragment().showNow(fragmentManager, SUBSCRIPTION_SETTING_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        // Every tablet settings dialog here uses the same factory call and 0.7f value, so changing
        // it in one leaves that dialog out of step with the others.
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs after each layout pass, so size updates follow content changes without
                    // extra calls.
                    SubscriptionSettingDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
