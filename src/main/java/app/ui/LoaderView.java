/*
 * The loaders' callback as a view that takes all rows at once (SimpleCursorLoader).
 */
package app.ui;

public interface LoaderView extends ViewVisibility {
}
