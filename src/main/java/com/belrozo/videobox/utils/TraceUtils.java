/*
 * Marks a point of the conference's work in the system trace (an empty section under the name).
 */
package com.belrozo.videobox.utils;

import android.os.Trace;

public final class TraceUtils {
    private TraceUtils() {
    }

    public static void trace(String name) {
        Trace.beginSection(name);
        Trace.endSection();
    }
}
