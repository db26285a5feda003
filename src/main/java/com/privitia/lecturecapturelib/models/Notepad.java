/*
 * A note or a bookmark the user made on a lecture: its kind as the API names it ("NOTES" or
 * "BOOKMARKS"), its text and the stretch of the video it marks (milliseconds).
 */
package com.privitia.lecturecapturelib.models;

public class Notepad {

    private long id;
    private String type;
    private String text;
    private int starttime;
    private int endtime;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getStarttime() {
        return starttime;
    }
}
