/*
 * STAND-IN for the chat engine's contact (native): the contact's id and name, handed on with a
 * chat link's action.
 */
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private final String screenName;

    public ZoomBuddy(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }
}
