/*
 * The conference part's dialog-fragment base. Its static shouldShow lets a show method open a
 * screen only when its fragment manager holds none under the same tag, so a dialog already showing
 * is not opened twice. Subclasses run as dialogs (tablet settings), as pages of a
 * TabletFragmentHost, or as the full screen of a SimpleActivity (phones); getFragmentManagerByType,
 * finishFragment and adjustDialogSize serve all three.
 */
package us.zoom.uicommon.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentShowHelper extends DialogFragment {
    /** False when there is no manager or a fragment is already added under the tag. */
    public static boolean shouldShow(@Nullable FragmentManager fragmentManager, String tag, @Nullable Bundle extra) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) == null;
    }

    /**
     * Type 1 is the manager this screen was shown in: routed results are published there and a
     * TabletFragmentHost keeps its back stack of pages there. Null for other types or when detached.
     */
    @Nullable
    public FragmentManager getFragmentManagerByType(int type) {
        return type == 1 && isAdded() ? getParentFragmentManager() : null;
    }

    /** Closes the screen: a dialog is dismissed, a full screen finishes its activity or leaves the back stack. */
    public void finishFragment(boolean finishActivity) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else if (finishActivity && activity != null) {
            activity.finish();
        } else if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    /** Sizes a resizable dialog to its bound content; other dialogs keep their size. */
    protected void adjustDialogSize(@Nullable Dialog dialog) {
        if (dialog instanceof ResizableDialog) {
            ((ResizableDialog) dialog).adjustSize();
        }
    }

    /** Whether this screen is up as a dialog now. */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
