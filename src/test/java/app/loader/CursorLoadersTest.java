/*
 * Runs each cursor loader over a PageDataSource holding three lecture rows and records what it
 * delivers through Shelf. Shelf is both the callback and the visibility source. run starts a
 * loader, pumps the main looper for about 400 ms so the background query's cursor is delivered,
 * then resets the loader. The expected list gives the count each loader delivered, in order, and
 * shows that a hidden shelf receives nothing.
 */
package app.loader;

import android.content.Loader;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.ui.GroupView;
import app.ui.LoaderView;
import app.ui.PagedView;

import static app.data.PageDataSourceTest.lecture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Each loader queries the store in the background and hands the rows only to a shown callback. */
@RunWith(RobolectricTestRunner.class)
public class CursorLoadersTest {

    /**
     * One object serves every loader constructor by implementing all four interfaces; onCursor
     * stores each delivered count, or -1 for a null cursor.
     */
    static class Shelf implements CursorCallback, PagedView, GroupView, LoaderView {
        boolean visible = true;
        final List<Integer> rows = new ArrayList<>();

        @Override
        public void onCursor(Cursor cursor) {
            rows.add(cursor == null ? -1 : cursor.getCount());
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }

    private static void run(Loader<Cursor> loader) throws InterruptedException {
        loader.startLoading();
        // Forty rounds of a 10 ms sleep and a looper idle give the background query time to finish
        // and post its result.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Resetting stops the loader, so a later loader's delivery can't be mixed with this one's.
        loader.reset();
    }

    @Test
    public void loadersHandRowsOnlyToAShownCallback() throws Exception {
        PageDataSource store = new PageDataSource();
        store.open();
        lecture(store, 1, 11, 0, "Graphs", 5, "2024-03-05 10:30:00", 1);
        lecture(store, 2, 12, 0, "Limits", 6, "2024-03-04 09:00:00", 1);
        lecture(store, 3, 11, 0, "Paths", 5, "2024-03-07 10:30:00", 1);
        Shelf shelf = new Shelf();
        run(new SimpleCursorLoader(RuntimeEnvironment.getApplication(), store, shelf));
        run(new RangeCursorLoader(RuntimeEnvironment.getApplication(), store, shelf, 1, 5));
        run(new GroupPagedCursorLoader(RuntimeEnvironment.getApplication(), store, shelf, 0, 1));
        // Counts in loader order: the simple loader saw all three rows, the range loader two and
        // the grouped loader one.
        assertEquals(List.of(3, 2, 1), shelf.rows);
        shelf.visible = false;
        // The shelf is hidden, so this run adds nothing to rows.
        run(new SimpleCursorLoader(RuntimeEnvironment.getApplication(), store, shelf));
        store.close();
        shelf.visible = true;
        // The store is closed, so the paged loader delivers a null cursor, which is recorded as
        // -1.
        run(new PagedCursorLoader(RuntimeEnvironment.getApplication(), store, shelf, 0, 5));
        assertEquals(List.of(3, 2, 1, -1), shelf.rows);
    }
}
