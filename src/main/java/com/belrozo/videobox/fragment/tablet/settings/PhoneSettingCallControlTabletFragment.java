/*
 * Shows the inherited PhoneSettingCallForwardFragment screen as a tablet dialog, opened through
 * the static showIfNeeded, which forwards to Companion. Unlike the sibling dialog fragments, it
 * reads the padding from its own getResources() and never calls adjustDialogSize.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.util.DialogFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public final class PhoneSettingCallControlTabletFragment extends PhoneSettingCallForwardFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = "PhoneSettingCallControlTabletFragment";

    public static final void showIfNeeded(@Nullable FragmentManager fragmentManager) {
        Companion.showIfNeeded(fragmentManager);
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        Dialog dialog = getDialog();
        // Requires both a ResizableDialog and dialog mode. The bottom padding above is applied
        // either way.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void showIfNeeded(@Nullable FragmentManager fragmentManager) {
            // Shows nothing unless FragmentShowHelper.shouldShow allows a fragment under this
            // class's tag; showNow then adds it synchronously.
            if (FragmentShowHelper.shouldShow(fragmentManager, PhoneSettingCallControlTabletFragment.TAG, null)) {
                new PhoneSettingCallControlTabletFragment().showNow(fragmentManager, PhoneSettingCallControlTabletFragment.TAG);
            }
        }
    }
}
