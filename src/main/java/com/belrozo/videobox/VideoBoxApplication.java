/*
 * The conference part's name for the app's Application: the one instance that the manifest's
 * Application (app.core.AppContext) registers when it is created.
 */
package com.belrozo.videobox;

import android.app.Application;

public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("the Application is not created yet");
        }
        return instance;
    }
}
