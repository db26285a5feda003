package app.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The app starts as Android starts it: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsThroughTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, AppContext.get());
        StandIns.start(context);
        ComponentName launcher = StartApp.launcher(context);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getClassName()).asSubclass(Activity.class),
                new Intent().setComponent(launcher)).setup().get();
        // One second of looper time, kept in step with the wall clock, lets work posted during
        // start finish before the checks.
        StartApp.settle(1);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView().getRootView());
    }
}
