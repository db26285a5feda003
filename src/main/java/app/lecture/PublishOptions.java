/*
 * Which media a plugin handle's peer connection sends and receives.
 */
package app.lecture;

public class PublishOptions {
    final boolean audioSend, videoSend, audioRecv, videoRecv;

    public PublishOptions(boolean audioSend, boolean videoSend, boolean audioRecv, boolean videoRecv) {
        this.audioSend = audioSend;
        this.videoSend = videoSend;
        this.audioRecv = audioRecv;
        this.videoRecv = videoRecv;
    }
}
