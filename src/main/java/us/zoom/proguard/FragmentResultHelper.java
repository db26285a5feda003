/*
 * Routes a screen's result to the fragment that asked for it. A caller gets its own result target
 * id (getResultTarget, kept in its arguments so it survives recreation), binds itself under that id
 * (bindResultTarget) and passes the id to the screen it opens as "fragment_result_target_id";
 * sendResult hands the screen's result Bundle to the fragment bound under that id. Bindings are
 * weak, so a destroyed caller is not kept alive; a recreated one binds again in onCreate.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import us.zoom.core.interfaces.OnFragmentResultListener;

public final class FragmentResultHelper {
    private static final String ARG_RESULT_TARGET_ID = "fragment_result_target_id";
    private static final String ARG_OWN_TARGET_ID = "fragment_result_own_target_id";
    private static final Map<String, WeakReference<OnFragmentResultListener>> TARGETS = new HashMap<>();

    private FragmentResultHelper() {
    }

    /** The id under which results for this fragment are delivered; made on first use. */
    public static String getResultTarget(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        String id = arguments.getString(ARG_OWN_TARGET_ID);
        if (id == null) {
            id = fragment.getClass().getName() + "#" + UUID.randomUUID();
            arguments.putString(ARG_OWN_TARGET_ID, id);
        }
        return id;
    }

    public static synchronized void bindResultTarget(Fragment fragment, @Nullable String targetId) {
        if (targetId != null && fragment instanceof OnFragmentResultListener) {
            TARGETS.put(targetId, new WeakReference<>((OnFragmentResultListener) fragment));
        }
    }

    /** Delivers the result to the fragment bound under the sender's "fragment_result_target_id", if any. */
    public static void sendResult(Fragment from, Bundle result) {
        Bundle arguments = from.getArguments();
        String targetId = arguments == null ? null : arguments.getString(ARG_RESULT_TARGET_ID);
        OnFragmentResultListener target;
        synchronized (FragmentResultHelper.class) {
            WeakReference<OnFragmentResultListener> bound = targetId == null ? null : TARGETS.get(targetId);
            target = bound == null ? null : bound.get();
        }
        if (target != null && target != from) {
            target.onFragmentResult(result);
        }
    }
}
