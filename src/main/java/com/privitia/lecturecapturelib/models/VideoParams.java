/*
 * The details of one recorded lecture as the API sends them (Gson maps the JSON keys onto the
 * fields): ids, topic, live-stream kind, slides, notes, bookmarks, backpack, rating, editing cuts,
 * the tap-and-toggle division count, the start position (seconds), the recording's path, and what
 * the lecture lists show of it (subject, professor, start time, sequence number, thumbnail).
 */
package com.privitia.lecturecapturelib.models;

import java.util.ArrayList;

public class VideoParams {

    private long vid;
    private int ttid;
    private long fcid;
    /** 3 for a recorded live stream, which has a recorded chat. */
    private int liveStream;
    private long subjectid;
    private int sessionId;
    private String lecturetopic;
    private ArrayList<Slides> slides = new ArrayList<>();
    private ArrayList<Notepad> bookmarks = new ArrayList<>();
    private ArrayList<Notepad> notes = new ArrayList<>();
    private ArrayList<Backpack> backpacks = new ArrayList<>();
    private Rating rating;
    private ArrayList<EditingCoord> editingcoords = new ArrayList<>();
    private int tapntoggle;
    private int startpos;
    private String filepath;
    private String subjectName;
    private String professorName;
    private String startTime;
    private int seqNo;
    private String thumbnailUrl;

    public long getVid() {
        return vid;
    }

    public int getTtid() {
        return ttid;
    }

    public long getFcid() {
        return fcid;
    }

    public int getLiveStream() {
        return liveStream;
    }

    public long getSubjectid() {
        return subjectid;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getLecturetopic() {
        return lecturetopic;
    }

    public ArrayList<Slides> getSlides() {
        return slides;
    }

    public ArrayList<Notepad> getBookmarks() {
        return bookmarks;
    }

    public ArrayList<Notepad> getNotes() {
        return notes;
    }

    public ArrayList<Backpack> getBackpacks() {
        return backpacks;
    }

    public Rating getRating() {
        return rating;
    }

    public ArrayList<EditingCoord> getEditingcoords() {
        return editingcoords;
    }

    public int getTapntoggle() {
        return tapntoggle;
    }

    public int getStartpos() {
        return startpos;
    }

    public String getFilepath() {
        return filepath;
    }
}
