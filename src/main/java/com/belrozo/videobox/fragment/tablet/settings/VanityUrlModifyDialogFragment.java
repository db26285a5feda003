/*
 * Vanity URL editor in a tablet dialog. The static method puts the given URL under the base
 * class's ARG_VANITY_URL key, then shows the fragment synchronously, but only if shouldShow allows
 * it for its tag. The view callback adds bottom padding. When a dialog of the expected class is
 * showing, it also binds the view to it and resizes it via the base class on each layout.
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
import com.belrozo.videobox.fragment.BaseVanityUrlDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class VanityUrlModifyDialogFragment extends BaseVanityUrlDialogFragment {
    /**
     * The tag string differs in case from the class name ("URL" versus "Url"), so lookups by tag
     * must use this constant.
     */
    public static final String VANITY_URL_MODIFY_DIALOG_TAG = "VanityURLModifyDialogFragment";

    public static void showVanityUrlModify(FragmentManager fragmentManager, String vanityUrl) {
        if (FragmentShowHelper.shouldShow(fragmentManager, VANITY_URL_MODIFY_DIALOG_TAG, null)) {
            VanityUrlModifyDialogFragment vanityUrlModifyDialogFragment = new VanityUrlModifyDialogFragment();
            Bundle bundle = new Bundle();
            // A null vanityUrl is stored as a null value under the key.
            bundle.putString(BaseVanityUrlDialogFragment.ARG_VANITY_URL, vanityUrl);
            vanityUrlModifyDialogFragment.setArguments(bundle);
            vanityUrlModifyDialogFragment.showNow(fragmentManager, VANITY_URL_MODIFY_DIALOG_TAG);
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
        // Skipped for embedded use, where getDialog is null.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    VanityUrlModifyDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
