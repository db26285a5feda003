/*
 * A callback of the loaders of app.loader that can tell whether it is shown: the loaders hand a
 * cursor on only while it is.
 */
package app.ui;

public interface ViewVisibility {

    boolean isVisible();
}
