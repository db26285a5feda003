/*
 * Diagnostics settings screen shown as a tablet dialog. A static entry point checks for an
 * existing instance by tag, packs the feature into arguments and shows the fragment synchronously.
 * The view callback then pads the content and keeps the dialog resized as its layout changes. The
 * diagnostics content itself comes from the base class.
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
import com.belrozo.videobox.fragment.BaseDiagnosticsDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class DiagnosticsDialogFragment extends BaseDiagnosticsDialogFragment {
    public static final String DIAGNOSTICS_DIALOG_TAG = "DiagnosticsDialogFragment";

    /**
     * Only a non-negative feature is packed into arguments. For example, feature 2 yields
     * arguments {feature=2, type=-1}, while -1 shows the dialog with none. showNow commits at once,
     * so the fragment can be found by the tag right after this returns.
     */
    public static void showDiagnostics(FragmentManager fragmentManager, int feature) {
        if (FragmentShowHelper.shouldShow(fragmentManager, DIAGNOSTICS_DIALOG_TAG, null)) {
            DiagnosticsDialogFragment diagnosticsDialogFragment = new DiagnosticsDialogFragment();
            if (feature >= 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("feature", feature);
                bundle.putInt("type", -1);
                diagnosticsDialogFragment.setArguments(bundle);
            }
            diagnosticsDialogFragment.showNow(fragmentManager, DIAGNOSTICS_DIALOG_TAG);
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
        // getDialog is null when the fragment is embedded instead of shown as a dialog, so the
        // resize wiring runs only in dialog mode.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    DiagnosticsDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
