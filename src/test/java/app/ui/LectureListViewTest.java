/*
 * Fills a store with PAGE_SIZE + 2 lectures and shows a LectureListView whose minimal adapter
 * counts getLectures(). It checks that load delivers a first page of PAGE_SIZE with the newest
 * lecture first, that scrolling to the end fetches the remaining two, and that a hidden list gets
 * no page and is left empty. Each delivered page bumps a counter, and awaitPages polls that
 * counter.
 */
package app.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.PageDataSource;

import static app.data.PageDataSourceTest.lecture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The downloaded-lectures list takes pages of the store from PagedCursorLoader, and only while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class LectureListViewTest {

    @Test
    public void theLoaderFillsTheShownListPageByPage() throws Exception {
        PageDataSource store = new PageDataSource();
        store.open();
        // Each lecture's date uses its vid as the day of the month, so the highest vid is the
        // newest and is expected first.
        for (int vid = 1; vid <= LectureListView.PAGE_SIZE + 2; vid++) {
            lecture(store, vid, 11, 0, "L" + vid, 5, String.format("2024-03-%02d 10:00:00", vid), 1);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LectureListView list = new LectureListView(activity, null);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // A fixed 100 by 40 size per item gives the list a known extent to scroll through.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
            }

            @Override
            public int getItemCount() {
                return list.getLectures().size();
            }
        });
        activity.setContentView(list);
        AtomicInteger pages = new AtomicInteger();
        list.load(store, pages::incrementAndGet);
        awaitPages(pages, 1);
        assertEquals(LectureListView.PAGE_SIZE, list.getLectures().size());
        assertEquals(LectureListView.PAGE_SIZE + 2, list.getLectures().get(0).getVideoId());

        // Scrolled to its end, the list asks for the next page.
        list.layout(0, 0, 320, 40);
        list.scrollBy(10000, 0);
        awaitPages(pages, 2);
        assertEquals(LectureListView.PAGE_SIZE + 2, list.getLectures().size());
        assertEquals(1, list.getLectures().get(LectureListView.PAGE_SIZE + 1).getVideoId());

        // Hidden, it is handed nothing.
        list.setVisibility(View.GONE);
        list.load(store, pages::incrementAndGet);
        // The half-second sleep gives any background load time to post, and idle then delivers
        // what was posted. The counter must still be 2, and the list must have been cleared to
        // zero.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.get());
        assertEquals(0, list.getLectures().size());
        store.close();
    }

    /**
     * Polls for up to 10 s, sleeping 20 ms and advancing the main clock 20 ms at a time so posted
     * pages are delivered. The exact-count assertion fails on too many pages as well as too few.
     */
    private static void awaitPages(AtomicInteger pages, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; pages.get() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(count, pages.get());
    }
}
