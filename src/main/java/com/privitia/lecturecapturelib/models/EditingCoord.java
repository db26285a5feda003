/*
 * A stretch the professor cut out of the recording, from startpoint to endpoint (seconds).
 */
package com.privitia.lecturecapturelib.models;

public class EditingCoord {

    private int startpoint;
    private int endpoint;
}
