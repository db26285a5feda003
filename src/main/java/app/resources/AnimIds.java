/*
 * Resource ids by the names the lecture code reads: VideoActivity's open and close transitions.
 */
package app.resources;

public final class AnimIds {
    public static final int open_enter = R.anim.open_enter;
    public static final int open_exit = R.anim.open_exit;
    public static final int close_enter = R.anim.close_enter;
    public static final int close_exit = R.anim.close_exit;
}
