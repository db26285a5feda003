/*
 * Loads every row through queryAll in the background and hands the cursor to the callback if its
 * view is visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.ui.LoaderView;

public class SimpleCursorLoader extends ManagedCursorLoader {

    CursorCallback view;

    public SimpleCursorLoader(Context context, PageDataSource dataSource, CursorCallback view) {
        super(context, dataSource);
        this.view = view;
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        // The callback must implement LoaderView or this cast throws.
        if (((LoaderView) view).isVisible()) view.onCursor(data);
    }

    @Override
    public Cursor loadInBackground() {
        // The second check, under the lock, catches a close that happened while waiting.
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryAll();
        }
    }
}
