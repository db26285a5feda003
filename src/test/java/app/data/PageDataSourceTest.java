/*
 * Exercises PageDataSource under Robolectric, with a fresh store opened before each test and
 * closed after it. The lecture helper writes a lecture's details from VideoParams built by Gson
 * and, if asked, a download row. The tests then check three things: where offline playback
 * resumes, that notes and bookmarks saved through the same call come back apart by their type, and
 * that the paged, ranged, per-ttid and per-subject queries see only finished downloads.
 */
package app.data;

import android.database.Cursor;

import com.google.gson.Gson;
import com.privitia.lecturecapturelib.models.Lecture;
import com.privitia.lecturecapturelib.models.Notepad;
import com.privitia.lecturecapturelib.models.VideoDownloadInfo;
import com.privitia.lecturecapturelib.models.VideoParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local store: offline details, notes apart from bookmarks, and the downloads the lists page through. */
@RunWith(RobolectricTestRunner.class)
public class PageDataSourceTest {

    private PageDataSource store;

    @Before
    public void open() {
        store = new PageDataSource();
        store.open();
    }

    @After
    public void close() {
        store.close();
    }

    /** Stores a lecture's details as VideoActivity does and, when complete is 0 or 1, its download. */
    public static VideoParams lecture(PageDataSource store, long vid, int ttid, long fcid, String topic, long subject,
                                      String start, int complete) {
        // Gson parses leniently, so unquoted keys and single-quoted strings are accepted; topic
        // and start must not contain a single quote. seqNo is vid % 10, so vid 12 gives 2, and
        // subjectName is "S" plus the subject id, so subject 5 gives "S5", the name
        // queryGroupPaged is checked against.
        VideoParams params = new Gson().fromJson("{vid:" + vid + ",ttid:" + ttid + ",fcid:" + fcid
                + ",seqNo:" + vid % 10 + ",lecturetopic:'" + topic + "',subjectid:" + subject
                + ",subjectName:'S" + subject + "',startTime:'" + start + "',startpos:40}", VideoParams.class);
        store.saveVideoParams(params);
        store.updateVideoParams(params);
        // complete is -1 for no download row, 0 for a row that is not finished, and 1 for a
        // finished one.
        if (complete >= 0) {
            VideoDownloadInfo info = new VideoDownloadInfo();
            info.setVideoid(vid);
            info.setIsDownloaded(complete);
            store.saveDownloadInfo(info);
        }
        return params;
    }

    @Test
    public void offlineDetailsStartWhereThisDeviceLeftOff() {
        lecture(store, 1, 11, 0, "Graphs", 5, "2024-03-05 10:30:00", -1);
        lecture(store, 2, 11, 21, "Guest talk", 7, "2024-03-06 10:30:00", -1);
        assertEquals("Graphs", store.getVideoParams(1).getLecturetopic());
        assertEquals(40, store.getVideoParams(1).getStartpos());
        // A topic-track video resumes by its track, a video of its own by its id.
        store.saveTopicTrackPosition(11, 77);
        store.saveVideoPosition(1, 99);
        // Lecture 1 has fcid 0, and its track position 77 wins over its own saved 99. Lecture 2
        // shares ttid 11 but has fcid 21, so it keeps 40 until its own position is saved.
        assertEquals(77, store.getVideoParams(1).getStartpos());
        assertEquals(40, store.getVideoParams(2).getStartpos());
        store.saveVideoPosition(2, 55);
        assertEquals(55, store.getVideoParams(2).getStartpos());
        // A video with no stored details gives null, not empty params.
        assertNull(store.getVideoParams(3));
    }

    @Test
    public void notesAndBookmarksSavedAlikeComeBackApart() {
        // Each entry carries its type, NOTES or BOOKMARKS, so the store can tell them apart even
        // though saveNotepads takes both lists alike.
        VideoParams params = new Gson().fromJson("{vid:4,notes:[{id:1,type:'NOTES',text:'n',starttime:9}],"
                + "bookmarks:[{id:2,type:'BOOKMARKS',text:'b'},{id:3,type:'BOOKMARKS',text:'c'}]}", VideoParams.class);
        store.saveNotepads(params.getNotes(), 4);
        store.saveNotepads(params.getBookmarks(), 4);
        // Deleting the bookmarks and saving them again must leave two bookmarks, not four, and
        // must leave the one note alone.
        store.deleteBookmarks(4);
        store.saveNotepads(params.getBookmarks(), 4);
        List<Notepad> notes = store.getNotes(4);
        assertEquals(1, notes.size());
        assertEquals(9, notes.get(0).getStarttime());
        assertEquals(2, store.getBookmarks(4).size());
        // deleteNotes removes only entries of the NOTES type, so both bookmarks survive.
        store.deleteNotes(4);
        assertEquals(0, store.getNotes(4).size());
        assertEquals(2, store.getBookmarks(4).size());
    }

    @Test
    public void theListsSeeFinishedDownloadsOnlyNewestFirst() {
        // Lectures 1 to 3 are finished, 4 has an unfinished download and 5 has none, so only 1, 2
        // and 3 can appear in the lists below.
        lecture(store, 1, 11, 0, "Graphs", 5, "2024-03-05 10:30:00", 1);
        lecture(store, 2, 12, 0, "Limits", 6, "2024-03-04 09:00:00", 1);
        lecture(store, 3, 11, 0, "Paths", 5, "2024-03-07 10:30:00", 1);
        lecture(store, 4, 11, 0, "Trees", 5, "2024-03-09 10:30:00", 0);
        lecture(store, 5, 11, 0, "Cuts", 5, "2024-03-10 10:30:00", -1);
        // The rows sort by start time, newest first, which gives 3, 1, 2. Offset 0 with limit 2
        // gives 3 and 1, and offset 2 gives the rest.
        assertEquals(List.of(3L, 1L), ids(store.queryPaged(0, 2)));
        assertEquals(List.of(2L), ids(store.queryPaged(2, 2)));
        // queryRange starting at 1 skips the newest row, 3, so 1 and 2 remain.
        assertEquals(List.of(1L, 2L), ids(store.queryRange(1, 5)));
        assertEquals(List.of(3L, 1L, 2L), ids(store.queryAll()));
        // Only 1 and 3 are finished under ttid 11. Here they come back as 1 before 3, oldest
        // first, unlike the other queries.
        assertEquals(List.of(1L, 3L), ids(store.queryThread(11)));
        // Subject 5 has two finished lectures, 1 and 3, so its row counts 2. Subject 6 gives the
        // second group, and lectures 4 and 5 add no group.
        try (Cursor subjects = store.queryGroupPaged(0, 10)) {
            subjects.moveToFirst();
            assertEquals("S5", subjects.getString(subjects.getColumnIndexOrThrow("subjectName")));
            assertEquals(2, subjects.getInt(subjects.getColumnIndexOrThrow("lectures")));
            assertEquals(2, subjects.getCount());
        }
        store.deleteDownloadInfo(3);
        assertEquals(List.of(1L, 2L), ids(store.queryPaged(0, 5)));
    }

    /**
     * Closes each cursor after reading it, so every query the tests run is released.
     */
    private static List<Long> ids(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        for (Lecture lecture : PageDataSource.toLectures(cursor)) {
            ids.add(lecture.getVideoId());
        }
        cursor.close();
        return ids;
    }
}
