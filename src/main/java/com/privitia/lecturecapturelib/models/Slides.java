/*
 * One slide of a lecture: shown from timepoint to end_point (seconds of the video); its image is
 * img_<embed_id>.png in the folder of fileid.
 */
package com.privitia.lecturecapturelib.models;

public class Slides {

    private int timepoint;
    private int end_point;
    private String fileid;
    private int embed_id;

    public int getTimepoint() {
        return timepoint;
    }

    public int getEnd_point() {
        return end_point;
    }

    public String getFileid() {
        return fileid;
    }

    public int getEmbed_id() {
        return embed_id;
    }
}
