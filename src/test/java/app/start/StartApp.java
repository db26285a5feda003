/*
 * Runs as a JUnit test, but it works as a launcher. start starts StandIns, picks the component
 * from -Dactivity or from launcher, fills extras through putExtras, and drives the activity to
 * resumed with setup(). It then settles, prints the view tree with the recursive print and renders
 * the decor view through write. launcher, putExtras and settle are package-private, and LaunchTest
 * reuses launcher and settle.
 */
package app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric, its host here. Launches the manifest's
 * launcher activity, or the one named by -Dactivity=, with the intent extras of -Dextras= (a JSON object;
 * "long:5", "int:5", "bool:true" give typed values, plain JSON numbers are ints), starts the stand-in
 * servers the app talks to, lets the screen settle for -Dsettle= seconds, prints the visible views with
 * their ids and texts (and those of a dialog showing on top) and writes a PNG of the window to
 * -Dscreen= (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIns.start(context);
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        // A given name must be a fully qualified class name, since it is later loaded with
        // Class.forName.
        intent.setComponent(name.isEmpty() ? launcher(context) : new ComponentName(context, name));
        putExtras(intent, System.getProperty("extras", "{}"));
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The value is parsed as a double, so fractions such as 0.5 work; the default is 3
        // seconds.
        settle(Double.parseDouble(System.getProperty("settle", "3")));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "");
        // getLatestDialog returns the last dialog created even after it was dismissed, hence the
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            print(dialog.getWindow().getDecorView(), "");
        }
        File screen = new File(System.getProperty("screen", "target/screen.png"));
        // Only the activity's decor view is drawn, so a dialog on top does not appear in the PNG.
        write(root, screen);
        System.out.println("== screenshot: " + screen.getAbsolutePath());
    }

    /**
     * Resolves MAIN plus LAUNCHER within the app's own package. The first match is taken when
     * several exist, and an exception is thrown when none does.
     */
    static ComponentName launcher(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        return new ComponentName(context, found.get(0).activityInfo.name);
    }

    static void putExtras(Intent intent, String json) throws Exception {
        JSONObject extras = new JSONObject(json);
        // The order of checks matters: Integer is tested before the general Number branch, so 5
        // stays an int while any other number, such as 2.5, is put as a double.
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            String text = String.valueOf(value);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Number) {
                intent.putExtra(key, ((Number) value).doubleValue());
            } else if (text.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(text.substring(5)));
            } else if (text.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(text.substring(4)));
            } else if (text.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(text.substring(5)));
            } else {
                // Anything else, including nested objects, arrays and null, is put as its text.
                intent.putExtra(key, text);
            }
        }
    }

    /** Runs the main looper, its clock going with real time, while background work (network, database) finishes. */
    static void settle(double seconds) throws InterruptedException {
        // The do-while always makes at least one 50 ms step, even for zero seconds.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            // idleFor moves the main looper's clock 50 ms ahead and runs what falls due, and the
            // real sleep gives background threads the same time, so the two clocks stay roughly in
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        // A last idle delivers whatever background work posted during the final step, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime or missing from the resources make the lookup throw, and
                // then the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        // Buttons and edit fields are TextViews too; empty text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static void write(View root, File file) throws Exception {
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile comes first so that a bare name like screen.png still has a parent
        // directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
