/*
 * License screen shown as a tablet dialog with no arguments. Showing is gated by shouldShow on the
 * tag and committed with showNow, and the dialog comes from DialogFactory. Once the base view is
 * set up, the content is padded at the bottom. In dialog mode it is also bound to the dialog and
 * resized by the base class whenever it is laid out.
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
import com.belrozo.videobox.fragment.BaseLicenseDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class LicenseDialogFragment extends BaseLicenseDialogFragment {
    public static final String LICENSE_DIALOG_TAG = "LicenseDialogFragment";

    public static void showLicense(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, LICENSE_DIALOG_TAG, null)) {
            // showNow executes the transaction at once, so the fragment can be found by
            // LICENSE_DIALOG_TAG when this returns.
            new LicenseDialogFragment().showNow(fragmentManager, LICENSE_DIALOG_TAG);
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
        // Without a dialog of the expected class, nothing is bound or resized.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LicenseDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
