/*
 * Base CursorLoader holding the PageDataSource that subclasses query in loadInBackground and lock
 * on while querying.
 */
package app.loader;

import android.content.Context;
import android.content.CursorLoader;

import app.data.PageDataSource;

public class ManagedCursorLoader extends CursorLoader {
    protected PageDataSource dataSource;

    public ManagedCursorLoader(Context context, PageDataSource dataSource) {
        super(context);
        this.dataSource = dataSource;
    }
}
