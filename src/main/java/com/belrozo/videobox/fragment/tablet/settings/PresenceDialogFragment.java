/*
 * Shows the presence settings dialog under TAG and fits it for tablets. The dialog comes from
 * DialogFactory with a fixed factor; once the view exists it gets bottom padding and, when it is
 * shown as a ResizableDialog, a layout listener that reruns adjustDialogSize.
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
import com.belrozo.videobox.fragment.PresenceBaseDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class PresenceDialogFragment extends PresenceBaseDialogFragment {

    public static final String TAG = "PresenceDialogFragment";

    public static void show(FragmentManager fragmentManager) {
        // It is shown only when FragmentShowHelper.shouldShow allows it for TAG. showNow commits
        // at once, so the tag can be found right after this returns.
        if (FragmentShowHelper.shouldShow(
                fragmentManager,
                TAG,
                null)) {
            PresenceDialogFragment dialog = new PresenceDialogFragment();
            dialog.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the bottom edge is padded; the other three edges are set to 0.
        view.setPadding(0, 0, 0, VideoBoxApplication.getNonNullInstance()
                .getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));

        final Dialog dialog = getDialog();
        // The view is passed to bindContent and the listener is added only when the dialog is a
        // ResizableDialog and the fragment shows as a dialog; otherwise the layout is left alone.
        if (dialog instanceof ResizableDialog && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            // The listener keeps the captured dialog and calls adjustDialogSize on every layout
            // change of the view.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    adjustDialogSize(dialog);
                }
            });
        }
    }

}
