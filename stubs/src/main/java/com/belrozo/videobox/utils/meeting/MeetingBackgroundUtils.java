/*
 * STAND-IN for the native engine's meeting background (backsplash) download. It holds the
 * backsplash the account's settings give (none unless set); a refresh reports, as the engine's
 * download does, whether there is one to show.
 */
package com.belrozo.videobox.utils.meeting;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;

public final class MeetingBackgroundUtils {
    private static Drawable backsplash;

    private MeetingBackgroundUtils() {
    }

    @Nullable
    public static Drawable getBacksplash() {
        return backsplash;
    }

    public static void setBacksplash(@Nullable Drawable drawable) {
        backsplash = drawable;
    }

    public static void refreshBacksplash(long delayMs, boolean force) {
        ConfObserverRegistry.post(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, backsplash != null);
    }
}
