/*
 * Loads one page of rows by offset and limit on a background thread, then hands the cursor to a
 * callback only if that callback still exists and is visible.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.ui.ViewVisibility;

public class PagedCursorLoader extends ManagedCursorLoader {

    private int offset;
    private int limit;
    /**
     * Weak, so the loader does not keep the callback alive; once it is collected, results are not
     * forwarded.
     */
    WeakReference<CursorCallback> viewRef;

    public PagedCursorLoader(Context context, PageDataSource dataSource,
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
        // The callback must also implement ViewVisibility, or this cast throws.
        if (view != null && ((ViewVisibility) view).isVisible()) {
            view.onCursor(data);
        }
    }

    @Override
    public Cursor loadInBackground() {
        // Returns null when the source is missing or closed; the check repeats after taking the
        // lock because the source may have closed while this thread waited.
        if (dataSource == null || !dataSource.isOpen()) return null;
        synchronized (dataSource) {
            if (dataSource == null || !dataSource.isOpen()) return null;
            return dataSource.queryPaged(offset, limit);
        }
    }
}
