/*
 * Where the SDK's requests run: one background thread that sends them in order, and the main thread
 * on which their listeners are told the answers.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ApiEnvironment {
    private static ApiEnvironment instance;

    private final Executor worker = Executors.newSingleThreadExecutor();

    public static synchronized ApiEnvironment getInstance() {
        if (instance == null) {
            instance = new ApiEnvironment();
        }
        return instance;
    }

    Executor getWorker() {
        return worker;
    }

    void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
