/*
 * A lecture's rating: the students' average, how many rated, and the signed-in user's own rating
 * (0 when none).
 */
package com.privitia.lecturecapturelib.models;

public class Rating {

    private float avgrating;
    private int nStudents;
    private float userrating;

    public float getAvgrating() {
        return avgrating;
    }

    public int getnStudents() {
        return nStudents;
    }

    public float getUserrating() {
        return userrating;
    }
}
