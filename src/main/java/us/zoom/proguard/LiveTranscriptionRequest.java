/*
 * A participant's request to turn live transcription on.
 */
package us.zoom.proguard;

/**
 * An immutable pair of the requester's user id and name, set once in the constructor and read back
 * unchanged by the two getters.
 */
public class LiveTranscriptionRequest {
    private final long requesterId;
    private final String requesterName;

    public LiveTranscriptionRequest(long requesterId, String requesterName) {
        this.requesterId = requesterId;
        this.requesterName = requesterName;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public String getRequesterName() {
        return requesterName;
    }
}
