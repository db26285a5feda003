/*
 * A study material of the lecture's subject (a document or link in the backpack): title and URL.
 */
package com.privitia.lecturecapturelib.models;

public class Backpack {

    private long id;
    private String title;
    private String url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
