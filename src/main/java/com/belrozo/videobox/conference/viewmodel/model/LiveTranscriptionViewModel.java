/*
 * Live transcription of the meeting: the participants' requests to turn it on that are waiting
 * for the host's answer.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;
import us.zoom.proguard.LiveTranscriptionRequest;

public class LiveTranscriptionViewModel extends ZmBaseViewModel {
    private final List<LiveTranscriptionRequest> pendingRequests = new ArrayList<>();

    public List<LiveTranscriptionRequest> getPendingRequests() {
        return pendingRequests;
    }

    @Override
    protected String getTag() {
        return "LiveTranscriptionViewModel";
    }
}
