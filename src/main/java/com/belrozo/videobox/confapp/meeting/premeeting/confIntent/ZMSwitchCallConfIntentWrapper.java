/*
 * A request to switch this meeting for another call: who asks, the join or start URL, whether it
 * starts the meeting, and whether the switch is confirmed already.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

public class ZMSwitchCallConfIntentWrapper {
    private final String mScreenName;
    private final String mUrlAction;
    private final boolean start;
    private final boolean confidence;

    public ZMSwitchCallConfIntentWrapper(String screenName, String urlAction, boolean start, boolean confidence) {
        mScreenName = screenName;
        mUrlAction = urlAction;
        this.start = start;
        this.confidence = confidence;
    }

    public String getmScreenName() {
        return mScreenName;
    }

    public String getmUrlAction() {
        return mUrlAction;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isConfidence() {
        return confidence;
    }
}
