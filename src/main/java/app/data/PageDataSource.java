/*
 * The app's local store (SQLite): the signed-in user's profile, the details of lectures opened
 * (with their notes, bookmarks, slides and editing cuts, for playing offline), the downloads and
 * the watch positions saved on the device. Rows map onto the models by name through Gson, so a
 * table's columns are its model's fields. The query* methods give the finished downloads as
 * lecture rows (or grouped by subject) to the loaders of app.loader, which lock on this object
 * while they query; close takes the same lock.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.privitia.lecturecapturelib.models.EditingCoord;
import com.privitia.lecturecapturelib.models.Lecture;
import com.privitia.lecturecapturelib.models.Notepad;
import com.privitia.lecturecapturelib.models.Slides;
import com.privitia.lecturecapturelib.models.UserProfile;
import com.privitia.lecturecapturelib.models.VideoDownloadInfo;
import com.privitia.lecturecapturelib.models.VideoParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import app.json.JsonMapper;

public class PageDataSource {

    /**
     * NOTES and BOOKMARKS are the two values of notepad.type, which keep notes and bookmarks apart
     * in one table.
     */
    private static final String NOTES = "NOTES";
    private static final String BOOKMARKS = "BOOKMARKS";
    /**
     * The column names must match the names Gson gives the models' fields: values() drops any
     * field with no column of that name, and row() names each property after its column.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE profile (userId INTEGER, userType INTEGER, selfenroll INTEGER, institute TEXT,"
                    + " instance TEXT, staticip TEXT, questions INTEGER)",
            "CREATE TABLE video (vid INTEGER PRIMARY KEY, ttid INTEGER, fcid INTEGER, liveStream INTEGER,"
                    + " subjectid INTEGER, sessionId INTEGER, lecturetopic TEXT, tapntoggle INTEGER,"
                    + " startpos INTEGER, filepath TEXT, subjectName TEXT, professorName TEXT,"
                    + " startTime TEXT, seqNo INTEGER, thumbnailUrl TEXT)",
            "CREATE TABLE notepad (vid INTEGER, id INTEGER, type TEXT, text TEXT, starttime INTEGER,"
                    + " endtime INTEGER)",
            "CREATE TABLE slide (vid INTEGER, timepoint INTEGER, end_point INTEGER, fileid TEXT,"
                    + " embed_id INTEGER)",
            "CREATE TABLE editing (vid INTEGER, startpoint INTEGER, endpoint INTEGER)",
            "CREATE TABLE download (videoid INTEGER PRIMARY KEY, ttid INTEGER, downloadId INTEGER,"
                    + " isDownloaded INTEGER, filepathLocal TEXT, views INTEGER)",
            "CREATE TABLE position (vid INTEGER PRIMARY KEY, seconds INTEGER)",
            "CREATE TABLE topic_position (ttid INTEGER PRIMARY KEY, seconds INTEGER)"};
    /** A finished download as a row of the lecture lists (the columns are Lecture's fields). */
    private static final String LECTURES = "SELECT v.vid AS videoId, v.ttid, v.seqNo, v.lecturetopic AS topic,"
            + " v.subjectName, v.professorName, v.startTime, v.sessionId, v.subjectid AS subjectId,"
            + " v.thumbnailUrl FROM download d JOIN video v ON v.vid = d.videoid WHERE d.isDownloaded = 1";
    /**
     * vid breaks ties between equal start times, so the order is total and consecutive
     * LIMIT/OFFSET pages neither repeat nor skip a lecture; startTime is TEXT, so it is compared
     * as a string.
     */
    private static final String NEWEST_FIRST = " ORDER BY v.startTime DESC, v.vid";
    /**
     * Each group counts the downloaded lectures of one subject into the column lectures; subjects
     * are ordered by name, then by id when two names match.
     */
    private static final String SUBJECTS = "SELECT v.subjectid AS subjectId, v.subjectName,"
            + " COUNT(*) AS lectures FROM download d JOIN video v ON v.vid = d.videoid"
            + " WHERE d.isDownloaded = 1 GROUP BY v.subjectid ORDER BY v.subjectName, v.subjectid";
    private static final Gson GSON = new JsonMapper().configure().build();

    private final SQLiteOpenHelper helper;
    /**
     * db stays null until open() runs and is null again after close(), so every method but open,
     * close and isOpen needs open() to have been called first.
     */
    private volatile SQLiteDatabase db;

    public PageDataSource() {
        helper = new SQLiteOpenHelper(AppContext.get(), "lectures.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created, making every table in
                // SCHEMA's order.
                for (String table : SCHEMA) {
                    db.execSQL(table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        // The first call creates lectures.db and runs onCreate above; later calls return the same
        // open database.
        db = helper.getWritableDatabase();
    }

    /**
     * Synchronized on this object, the lock the loaders hold while they query, so close cannot run
     * during a loader's query.
     */
    public synchronized void close() {
        helper.close();
        db = null;
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    // ---- rows and models

    /** The model's fields that are columns of the table, as column values. */
    private ContentValues values(Object model, String table) {
        // Copies only the fields that are columns of the table, each as a string. For a Notepad
        // with text "Intro" and starttime 65, the values are text="Intro" and starttime="65";
        // SQLite's INTEGER affinity stores "65" as the integer 65.
        List<String> columns;
        // LIMIT 0 returns no rows but still reports the table's column names.
        try (Cursor empty = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            columns = Arrays.asList(empty.getColumnNames());
        }
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(model).getAsJsonObject().entrySet()) {
            if (!columns.contains(field.getKey())) {
                continue;
            }
            // A null field is written as SQL NULL, not as the string "null".
            if (field.getValue().isJsonNull()) {
                values.putNull(field.getKey());
            } else {
                values.put(field.getKey(), field.getValue().getAsString());
            }
        }
        return values;
    }

    /**
     * Builds one property per column, typed by the value stored in that row; NULL and BLOB values
     * both become JsonNull.
     */
    private static JsonObject row(Cursor cursor) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    row.addProperty(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.addProperty(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    row.addProperty(name, cursor.getString(i));
                    break;
                default:
                    row.add(name, JsonNull.INSTANCE);
            }
        }
        return row;
    }

    private static <T> ArrayList<T> read(Cursor cursor, Class<T> type) {
        ArrayList<T> models = new ArrayList<>();
        // Rewinds first, so a cursor that was already moved or read is still read from its first
        // row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            models.add(GSON.fromJson(row(cursor), type));
        }
        return models;
    }

    /**
     * The cursor is closed once the models are read.
     */
    private <T> ArrayList<T> select(Class<T> type, String sql, Object... args) {
        try (Cursor cursor = db.rawQuery(sql, strings(args))) {
            return read(cursor, type);
        }
    }

    /**
     * Each argument goes through String.valueOf, so (42L, "NOTES") binds "42" and "NOTES"; SQLite
     * applies the INTEGER column's affinity when comparing, so vid = "42" still matches 42.
     */
    private static String[] strings(Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }

    /** The lectures of rows that a query* method gave. */
    public static ArrayList<Lecture> toLectures(Cursor cursor) {
        // Does not close the cursor, which stays with the caller; the aliases in LECTURES give the
        // columns Lecture's field names.
        return read(cursor, Lecture.class);
    }

    // ---- the signed-in user

    public UserProfile getUserProfile() {
        // Yields null when no profile is saved; saveUserProfile keeps at most one row.
        List<UserProfile> profiles = select(UserProfile.class, "SELECT * FROM profile LIMIT 1");
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    public void saveUserProfile(UserProfile profile) {
        // The old profile is deleted first, so the table holds only the last user saved.
        db.delete("profile", null, null);
        db.insert("profile", null, values(profile, "profile"));
    }

    // ---- lecture details

    public void saveVideoParams(VideoParams params) {
        // The conflict on vid replaces the whole row, so columns missing from the model's fields
        // become NULL in the new row.
        db.insertWithOnConflict("video", null, values(params, "video"), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateVideoParams(VideoParams params) {
        // Changes only the columns the model has and only an existing row; a vid not yet stored is
        // left unsaved.
        db.update("video", values(params, "video"), "vid = ?", strings(params.getVid()));
    }

    /** The stored details; the start position is the one saved on this device, if any. */
    public VideoParams getVideoParams(long videoId) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM video WHERE vid = ?", strings(videoId))) {
            // Returns null when the video's details were never stored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            JsonObject row = row(cursor);
            // As VideoActivity saves it: by video for a video of its own (fcid), else by topic track.
            boolean ownVideo = row.get("fcid").getAsLong() != 0;
            try (Cursor saved = ownVideo
                    ? db.rawQuery("SELECT seconds FROM position WHERE vid = ?", strings(videoId))
                    : db.rawQuery("SELECT seconds FROM topic_position WHERE ttid = ?",
                    strings(row.get("ttid").getAsInt()))) {
                if (saved.moveToFirst()) {
                    row.addProperty("startpos", saved.getInt(0));
                }
            }
            return GSON.fromJson(row, VideoParams.class);
        }
    }

    public void saveVideoPosition(long videoId, int seconds) {
        ContentValues values = new ContentValues();
        values.put("vid", videoId);
        values.put("seconds", seconds);
        // Replacing on the vid key keeps one saved position per video, the latest.
        db.insertWithOnConflict("position", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveTopicTrackPosition(int ttid, int seconds) {
        ContentValues values = new ContentValues();
        values.put("ttid", ttid);
        values.put("seconds", seconds);
        // Replacing on the ttid key keeps one saved position per topic track, the latest.
        db.insertWithOnConflict("topic_position", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores notes and bookmarks alike; each keeps its kind, which getNotes/getBookmarks read. */
    public void saveNotepads(ArrayList<Notepad> notepads, long videoId) {
        // A null list stores nothing. Rows are only appended, so saving the same list twice stores
        // each twice; deleteNotes and deleteBookmarks clear one kind for a video.
        if (notepads == null) {
            return;
        }
        for (Notepad notepad : notepads) {
            ContentValues values = values(notepad, "notepad");
            // The video id given here overrides any vid the model carries.
            values.put("vid", videoId);
            db.insert("notepad", null, values);
        }
    }

    public void deleteNotes(long videoId) {
        db.delete("notepad", "vid = ? AND type = ?", strings(videoId, NOTES));
    }

    public void deleteBookmarks(long videoId) {
        db.delete("notepad", "vid = ? AND type = ?", strings(videoId, BOOKMARKS));
    }

    public ArrayList<Notepad> getNotes(long videoId) {
        // Ordered by start time, earliest first.
        return select(Notepad.class, "SELECT * FROM notepad WHERE vid = ? AND type = ? ORDER BY starttime",
                videoId, NOTES);
    }

    public ArrayList<Notepad> getBookmarks(long videoId) {
        return select(Notepad.class, "SELECT * FROM notepad WHERE vid = ? AND type = ? ORDER BY starttime",
                videoId, BOOKMARKS);
    }

    public void saveSlides(VideoParams params) {
        saveRows("slide", params.getVid(), params.getSlides());
    }

    /** Replaces the video's rows of the table with the given models. */
    private void saveRows(String table, long videoId, List<?> rows) {
        // Deleting first makes this a replacement: an empty list leaves the video with no rows in
        // the table.
        db.delete(table, "vid = ?", strings(videoId));
        for (Object row : rows) {
            ContentValues values = values(row, table);
            // Put after values(), so the given id wins over the model's own vid.
            values.put("vid", videoId);
            db.insert(table, null, values);
        }
    }

    public ArrayList<Slides> getSlides(long videoId) {
        // Ordered by time point, earliest first.
        return select(Slides.class, "SELECT * FROM slide WHERE vid = ? ORDER BY timepoint", videoId);
    }

    public void saveEditingCoords(VideoParams params) {
        saveRows("editing", params.getVid(), params.getEditingcoords());
    }

    public ArrayList<EditingCoord> getEditingCoords(long videoId) {
        // Ordered by start point, earliest first.
        return select(EditingCoord.class, "SELECT * FROM editing WHERE vid = ? ORDER BY startpoint", videoId);
    }

    // ---- downloads

    public VideoDownloadInfo getDownloadInfo(long videoId) {
        // videoid is the primary key, so the list holds at most one row; null when the video has
        // no download row.
        List<VideoDownloadInfo> infos = select(VideoDownloadInfo.class,
                "SELECT * FROM download WHERE videoid = ?", videoId);
        return infos.isEmpty() ? null : infos.get(0);
    }

    public void saveDownloadInfo(VideoDownloadInfo info) {
        // Replacing on videoid keeps one row per video, the latest saved.
        db.insertWithOnConflict("download", null, values(info, "download"), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDownloadInfo(long videoId) {
        db.delete("download", "videoid = ?", strings(videoId));
    }

    // ---- the downloaded lectures, for the loaders (each cursor is filled before it is handed on)

    private Cursor query(String sql, Object... args) {
        Cursor cursor = db.rawQuery(sql, strings(args));
        // getCount runs the query and fills the cursor now, in the caller and under the lock the
        // loaders hold, rather than later on whichever thread first reads the rows. The cursor is
        // not closed here; the caller owns it.
        cursor.getCount();
        return cursor;
    }

    /** limit lectures from the offset-th, newest lecture first. */
    public Cursor queryPaged(int offset, int limit) {
        // The arguments bind in the order of LIMIT ? OFFSET ?: offset 20 and limit 10 give the
        // 21st to 30th newest downloaded lectures.
        return query(LECTURES + NEWEST_FIRST + " LIMIT ? OFFSET ?", limit, offset);
    }

    public Cursor queryRange(int start, int count) {
        return queryPaged(start, count);
    }

    public Cursor queryAll() {
        return query(LECTURES + NEWEST_FIRST);
    }

    /** One row per subject (subjectId, subjectName, lectures: how many), limit from the offset-th. */
    public Cursor queryGroupPaged(int offset, int limit) {
        // Offset 5 and limit 5 give the sixth to tenth subjects in name order, each with its count
        // of downloaded lectures.
        return query(SUBJECTS + " LIMIT ? OFFSET ?", limit, offset);
    }

    public Cursor queryRangeGroup(int start, int count) {
        return queryGroupPaged(start, count);
    }

    /** The lectures of one topic track, in their order. */
    public Cursor queryThread(long threadId) {
        // threadId is matched against ttid, and only downloaded lectures of the track are listed,
        // ordered by sequence number.
        return query(LECTURES + " AND v.ttid = ? ORDER BY v.seqNo", threadId);
    }
}
