/*
 * Loads the rows of one thread id in the background and forwards the cursor to a strongly held
 * callback while it is visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.lecture.fragment.BackpackFragment;

public class ThreadCursorLoader extends ManagedCursorLoader {

    private long threadId;
    CursorCallback view;

    public ThreadCursorLoader(Context context, PageDataSource dataSource,
                              CursorCallback view, long threadId) {
        super(context, dataSource);
        this.view = view;
        this.threadId = threadId;
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        // super.deliverResult runs first; the callback must be a BackpackFragment or the cast
        // throws.
        if (((BackpackFragment) view).isVisible()) view.onCursor(data);
    }

    @Override
    public Cursor loadInBackground() {
        // The null and closed checks repeat under the data source lock, since the source can close
        // while this thread waits.
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryThread(threadId);
        }
    }
}
