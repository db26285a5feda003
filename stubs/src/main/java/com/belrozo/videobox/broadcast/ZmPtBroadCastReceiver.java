/*
 * STAND-IN for the link from the meeting to the main app process (a broadcast between the two
 * processes; there is no main app process here). It keeps the messages sent, in order.
 */
package com.belrozo.videobox.broadcast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.PtBroadcastMessage;

public final class ZmPtBroadCastReceiver {
    private static final List<PtBroadcastMessage> SENT = new ArrayList<>();

    private ZmPtBroadCastReceiver() {
    }

    public static void sendBroadcast(Context context, PtBroadcastMessage message) {
        SENT.add(message);
    }

    public static List<PtBroadcastMessage> getSent() {
        return SENT;
    }
}
