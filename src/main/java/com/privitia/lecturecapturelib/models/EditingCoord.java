/*
 * Placeholder so that the player compiles before the lecture data layer lands: the player only
 * carries EditingCoord lists. The data layer's model (issue 4) replaces this file.
 */
package com.privitia.lecturecapturelib.models;

public class EditingCoord {
}
