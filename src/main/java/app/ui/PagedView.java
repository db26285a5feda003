/*
 * The loaders' callback as a view that takes rows page by page (PagedCursorLoader, RangeCursorLoader).
 */
package app.ui;

public interface PagedView extends ViewVisibility {
}
