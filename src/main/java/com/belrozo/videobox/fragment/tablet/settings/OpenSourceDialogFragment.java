/*
 * Presents the inherited OpenSourceFragment screen as a tablet dialog instead of a full screen.
 * showIfNeeded adds one instance under TAG. onCreateDialog substitutes the dialog built by
 * DialogFactory. onViewCreated pads the content and, for a ResizableDialog in dialog mode, keeps
 * the dialog resized to the content.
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
import com.belrozo.videobox.fragment.OpenSourceFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class OpenSourceDialogFragment extends OpenSourceFragment {
    public static final String TAG = "OpenSourceDialogFragment";

    public static void showIfNeeded(FragmentManager fragmentManager) {
        // A new instance is created only when FragmentShowHelper.shouldShow allows it for this
        // tag, and showNow then adds it immediately instead of queuing the transaction.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            new OpenSourceDialogFragment().showNow(fragmentManager, TAG);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        int dimensionPixelSize = VideoBoxApplication.getNonNullInstance().getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Sets all four sides, so any left, top or right padding from the layout is cleared and
        // only the bottom keeps the small-padding dimension.
        view.setPadding(0, 0, 0, dimensionPixelSize);
        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            if (getShowsDialog()) {
                ((ResizableDialog) dialog).bindContent(view);
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Runs after every layout pass so the dialog size follows the content.
                        // Without a ResizableDialog in dialog mode, no listener is added and only
                        // the padding applies.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }

}
