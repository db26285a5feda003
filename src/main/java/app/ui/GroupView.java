/*
 * The loaders' callback as a view that shows rows grouped, such as lectures by subject (GroupPagedCursorLoader).
 */
package app.ui;

public interface GroupView extends ViewVisibility {
}
