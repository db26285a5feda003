/*
 * A failed call to a room device (a meeting room system the user invited): the device and the
 * type of the call, so it can be called back.
 */
package com.belrozo.videobox.conference.viewmodel.model.ui;

public class CallRoomFailInfo {
    private final RoomDevice roomDevice;
    private final int callType;

    public CallRoomFailInfo(RoomDevice roomDevice, int callType) {
        this.roomDevice = roomDevice;
        this.callType = callType;
    }

    public RoomDevice getRoomDevice() {
        return roomDevice;
    }

    public int getCallType() {
        return callType;
    }

    /** A room device: its name and the address it is called at. */
    public static class RoomDevice {
        private final String displayName;
        private final String address;

        public RoomDevice(String displayName, String address) {
            this.displayName = displayName;
            this.address = address;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getAddress() {
            return address;
        }
    }
}
