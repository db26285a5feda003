/*
 * Same flow as a paged load, but through queryGroupPaged: a background query by offset and limit,
 * then delivery to a weakly held callback that must still exist and be visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.ui.GroupView;

public class GroupPagedCursorLoader extends ManagedCursorLoader {

    private int offset;
    private int limit;
    /**
     * Weak reference, so a collected callback drops results without any error.
     */
    WeakReference<CursorCallback> viewRef;

    public GroupPagedCursorLoader(Context context, PageDataSource dataSource,
                                  CursorCallback view, int offset, int limit) {
        super(context, dataSource);
        this.viewRef = new WeakReference<>(view);
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        CursorCallback view = this.viewRef.get();
        // Null is checked before the cast; a live callback that is not a GroupView throws here.
        if (view != null && ((GroupView) view).isVisible()) {
            view.onCursor(data);
        }
    }

    @Override
    public Cursor loadInBackground() {
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryGroupPaged(offset, limit);
        }
    }
}
