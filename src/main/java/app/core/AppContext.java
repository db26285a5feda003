/*
 * The app's Application (named in the manifest). Activities read it in field initialisers, so it
 * holds the one instance from onCreate on.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;
import com.pritanor.android.Smartech;

import java.lang.ref.WeakReference;

public class AppContext extends VideoBoxApplication {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // push SDK: set up with the app id and ask the SDK backend for its settings
        Smartech.getInstance(new WeakReference<>(this)).initializeSdk();
    }

    public static Context get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }
}
