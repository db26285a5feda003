/*
 * Animates a view's X-axis rotation over 200 ms, to 180 degrees when rotated is true and back to 0
 * otherwise, and returns that flag.
 */
package app.lecture;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewRotationUtil {

    public static boolean rotateView(View view, boolean rotated) {
        ViewPropertyAnimator viewPropertyAnimator = view.animate().setDuration(200);
        if (rotated) {
            viewPropertyAnimator.rotationX(180f);
            return true;
        } else {
            viewPropertyAnimator.rotationX(0);
            return false;
        }
    }
}
