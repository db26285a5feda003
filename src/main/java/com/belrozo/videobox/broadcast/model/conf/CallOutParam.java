/*
 * A call out the main app process is asked to place: the address and the type of the call.
 */
package com.belrozo.videobox.broadcast.model.conf;

public class CallOutParam {
    private final String address;
    private final int callType;

    public CallOutParam(String address, int callType) {
        this.address = address;
        this.callType = callType;
    }

    public String getAddress() {
        return address;
    }

    public int getCallType() {
        return callType;
    }
}
