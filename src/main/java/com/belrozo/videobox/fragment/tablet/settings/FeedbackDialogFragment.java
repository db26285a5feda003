/*
 * Feedback screen shown as a tablet dialog with no arguments; its base class sits in this same
 * package, so no import is needed. Showing is gated by shouldShow on the tag and done with
 * showNow. The view callback pads the bottom and resizes the dialog on every layout.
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
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class FeedbackDialogFragment extends BaseFeedbackDialogFragment {
    public static final String FEEDBACK_DIALOG_TAG = "FeedbackDialogFragment";

    public static void showFeedback(FragmentManager fragmentManager) {
        if (FragmentShowHelper.shouldShow(fragmentManager, FEEDBACK_DIALOG_TAG, null)) {
            new FeedbackDialogFragment().showNow(fragmentManager, FEEDBACK_DIALOG_TAG);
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
        // Zero left, top and right padding replaces whatever the layout set; only the bottom keeps
        // space.
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // The instanceof check covers both a null dialog and other dialog classes before the cast.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            // The anonymous listener holds references to this fragment and the dialog for as long
            // as it stays registered on the view.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    FeedbackDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
