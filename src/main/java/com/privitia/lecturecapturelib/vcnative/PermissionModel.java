/*
 * One permission a participant of a live lecture can be given: its type (0 microphone, 1 camera,
 * 2 screen share, 3 whiteboard), whether it is on, and whether it can't be had at all.
 */
package com.privitia.lecturecapturelib.vcnative;

public class PermissionModel {

    public int type;
    private boolean state;
    private Boolean isDisabled;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Boolean getIsDisabled() {
        return isDisabled;
    }
}
