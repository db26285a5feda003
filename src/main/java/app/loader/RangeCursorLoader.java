/*
 * Queries count rows beginning at start in the background and passes the cursor to the callback
 * when its view is visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.ui.PagedView;

public class RangeCursorLoader extends ManagedCursorLoader {

    private int start;
    private int count;
    CursorCallback view;

    public RangeCursorLoader(Context context, PageDataSource dataSource,
                             CursorCallback view, int start, int count) {
        super(context, dataSource);
        this.start = start;
        this.count = count;
        this.view = view;
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        // Requires the callback to be a PagedView; the cursor still reaches super.deliverResult
        // even when the view is hidden.
        if (((PagedView) view).isVisible()) view.onCursor(data);
    }

    @Override
    public Cursor loadInBackground() {
        // Checked again inside the lock because the source can close in the meantime.
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryRange(start, count);
        }
    }
}
