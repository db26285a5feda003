/*
 * The list of downloaded lectures: a horizontal RecyclerView that loads the finished downloads of
 * the local store page by page through PagedCursorLoader (the next page once it is scrolled to its
 * end) into getLectures(), which the adapter set on it shows. The loader hands rows on only while
 * the list is shown.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privitia.lecturecapturelib.models.Lecture;

import java.util.ArrayList;
import java.util.List;

import app.callback.CursorCallback;
import app.data.PageDataSource;
import app.loader.PagedCursorLoader;

public class LectureListView extends RecyclerView implements CursorCallback, PagedView {

    public static final int PAGE_SIZE = 10;

    private final ArrayList<Lecture> lectures = new ArrayList<>();
    private PageDataSource dataSource;
    private PagedCursorLoader loader;
    private boolean lastPage;
    private Runnable onPage;

    public LectureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollHorizontally(1)) {
                    loadNextPage();
                }
            }
        });
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    /** Loads the store's downloads again from the first page; onPage runs after each page. */
    public void load(PageDataSource dataSource, Runnable onPage) {
        this.dataSource = dataSource;
        this.onPage = onPage;
        stopLoader();
        lectures.clear();
        lastPage = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        loadNextPage();
    }

    private void loadNextPage() {
        if (dataSource == null || loader != null || lastPage) {
            return;
        }
        loader = new PagedCursorLoader(getContext(), dataSource, this, lectures.size(), PAGE_SIZE);
        loader.startLoading();
    }

    private void stopLoader() {
        if (loader != null) {
            loader.reset();
            loader = null;
        }
    }

    /** A page of rows (null once the store is closed); the loader's cursor closes after this. */
    @Override
    public void onCursor(Cursor cursor) {
        List<Lecture> page = cursor == null ? new ArrayList<>() : PageDataSource.toLectures(cursor);
        stopLoader();
        int start = lectures.size();
        lectures.addAll(page);
        lastPage = page.size() < PAGE_SIZE;
        if (getAdapter() != null) {
            getAdapter().notifyItemRangeInserted(start, page.size());
        }
        if (onPage != null) {
            onPage.run();
        }
    }

    @Override
    public boolean isVisible() {
        return isShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoader();
        super.onDetachedFromWindow();
    }
}
