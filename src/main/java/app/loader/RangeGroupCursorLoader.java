/*
 * Runs queryRangeGroup for count entries from start in the background and forwards the cursor to
 * the callback while it is visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.lecture.fragment.BackpackFragment;

public class RangeGroupCursorLoader extends ManagedCursorLoader {

    private int start;
    private int count;
    CursorCallback view;

    public RangeGroupCursorLoader(Context context, PageDataSource dataSource,
                                  CursorCallback view, int start, int count) {
        super(context, dataSource);
        this.view = view;
        this.start = start;
        this.count = count;
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        // The callback must be a BackpackFragment; the base delivery happens whether or not it is
        // shown.
        if (((BackpackFragment) view).isVisible()) view.onCursor(data);
    }

    @Override
    public Cursor loadInBackground() {
        // Null is returned for a missing or closed source, and this is checked again once the lock
        // is held.
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryRangeGroup(start, count);
        }
    }
}
