/*
 * An in-meeting tip: a small panel over the meeting (it takes no touches from it) with a title
 * and a message, shown under its tip id, at the top or the bottom of the screen, closing itself
 * after a duration when one is given. isTipShown tells whether a tip of an id is up in this app.
 */
package us.zoom.uicommon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.VideoBoxApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * newInstance packs the id, merged text, position, duration and announce flag into arguments, so a
 * recreated fragment rebuilds the same tip from them. onCreateDialog builds the window from those
 * arguments, while onCreate and onDestroy keep the static id-to-fragment map that isTipShown
 * reads.
 */
public class BaseTipFragment extends FragmentShowHelper {
    private static final String ARG_ID = "tip_id";
    private static final String ARG_TEXT = "tip_text";
    private static final String ARG_TOP = "tip_top";
    private static final String ARG_DURATION = "tip_duration";
    private static final String ARG_ANNOUNCE = "tip_announce";
    /**
     * Holds the latest created tip for each id; values are weak so the map does not keep a
     * finished tip alive.
     */
    private static final Map<String, WeakReference<BaseTipFragment>> SHOWN = new HashMap<>();

    public static BaseTipFragment newInstance(String id, @Nullable CharSequence title, @Nullable CharSequence message,
            boolean top, long durationMs, boolean announce) {
        BaseTipFragment tip = new BaseTipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        // Either part alone is used as is, and both are joined by a newline: title "Muted" and
        // message "You are muted" give "Muted\nYou are muted". If both are empty, the message is
        // stored.
        CharSequence text = TextUtils.isEmpty(title) ? message
                : TextUtils.isEmpty(message) ? title : TextUtils.concat(title, "\n", message);
        args.putCharSequence(ARG_TEXT, text);
        args.putBoolean(ARG_TOP, top);
        args.putLong(ARG_DURATION, durationMs);
        args.putBoolean(ARG_ANNOUNCE, announce);
        tip.setArguments(args);
        return tip;
    }

    /** Whether a tip of this id is showing in a live screen of this app. */
    public static boolean isTipShown(String id) {
        WeakReference<BaseTipFragment> ref = SHOWN.get(id);
        BaseTipFragment tip = ref == null ? null : ref.get();
        FragmentActivity activity = tip == null ? null : tip.getActivity();
        // The reference can outlive its screen, so the tip must still be added and not being
        // removed, in an activity not destroyed, whose application is the running
        // VideoBoxApplication instance.
        return activity != null && !activity.isDestroyed() && tip.isAdded() && !tip.isRemoving()
                && activity.getApplication() == VideoBoxApplication.getNonNullInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer tip with the same id overwrites the entry, so isTipShown follows the latest one.
        SHOWN.put(requireArguments().getString(ARG_ID), new WeakReference<>(this));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(requireContext());
        text.setId(android.R.id.message);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(args.getCharSequence(ARG_TEXT));
        dialog.setContentView(text);
        Window window = dialog.getWindow();
        if (window != null) {
            // The caller's top flag picks the top or bottom edge, always centred across.
            window.setGravity((args.getBoolean(ARG_TOP) ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
            // NOT_TOUCH_MODAL lets touches outside the tip reach the meeting behind it, and
            // clearing DIM_BEHIND keeps the meeting undimmed.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        long duration = args.getLong(ARG_DURATION);
        if (duration > 0) {
            // The delayed close uses dismissAllowingStateLoss because it may fire after state is
            // saved; a duration of 0 leaves the tip up until dismissed.
            text.postDelayed(this::dismissAllowingStateLoss, duration);
        }
        if (args.getBoolean(ARG_ANNOUNCE)) {
            // The merged title and message are spoken once, when the dialog is built.
            text.announceForAccessibility(text.getText());
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeakReference<BaseTipFragment> ref = SHOWN.get(requireArguments().getString(ARG_ID));
        // The entry is removed only if it still points at this fragment, since a newer tip of the
        // same id may have replaced it and must stay visible to isTipShown.
        if (ref != null && ref.get() == this) {
            SHOWN.remove(requireArguments().getString(ARG_ID));
        }
    }
}
