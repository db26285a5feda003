/*
 * Wraps BaseGroupSettingsDialogFragment for display as a tablet dialog. A session id, mucType,
 * target class name and request code are passed in through arguments. onCreateDialog gets the
 * window from DialogFactory, and onViewCreated handles padding and layout-driven resizing.
 * onFragmentResult marks any non-null result with a close action and relays it to the manager
 * returned by getFragmentManagerByType(1) under "tablet_settings_fragment_route".
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.BaseGroupSettingsDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class MMNotificationGroupSettingsDialogFragment extends BaseGroupSettingsDialogFragment {

    public static final String TAG = "MMNotificationGroupSettingsDialogFragment";

    public MMNotificationGroupSettingsDialogFragment() {
    }

    /**
     * All four values are copied into the arguments under fixed string keys. A null sessionId or
     * targetClassName is stored as null, since Bundle.putString accepts null.
     */
    public static void showMMNotificationGroupSettingsDialog(@NonNull FragmentManager fragmentManager, @Nullable String targetClassName, String sessionId, int mucType, int requestCode) {
        // Nothing happens unless shouldShow returns true for TAG. In that case the arguments are
        // discarded with the fragment that was never built.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            MMNotificationGroupSettingsDialogFragment fragment = new MMNotificationGroupSettingsDialogFragment();
            Bundle args = new Bundle();
            args.putString("sessionId", sessionId);
            args.putInt("mucType", mucType);
            args.putString("route_target_classname", targetClassName);
            args.putInt("route_request_code", requestCode);
            // setArguments precedes showNow so the values are present from creation and survive
            // recreation of the fragment.
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @CallSuper
    @Override
    public void onFragmentResult(@Nullable Bundle result) {
        // The super call comes first and is required by @CallSuper. It runs even when the result
        // is null, and only the forwarding step is skipped then.
        super.onFragmentResult(result);
        if (result == null) {
            return;
        }
        // A null manager means the result is not relayed and the bundle is left unchanged.
        FragmentManager rootFragmentManager = getFragmentManagerByType(1);
        if (rootFragmentManager != null) {
            // The received bundle is modified in place and then passed on as the same object.
            result.putString("route_action", "fragment_route_close_from_dialog");
            // A result set on a FragmentManager is held for this key until a listener registers,
            // so ordering with the listener's registration does not lose it.
            rootFragmentManager.setFragmentResult("tablet_settings_fragment_route", result);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        int smallPaddingSize = resources.getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // setPadding resets left, top and right to zero, leaving only the bottom padding.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                // This runs only for a ResizableDialog in dialog mode; the listener below follows
                // the same condition.
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
