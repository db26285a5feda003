/*
 * Stand-in for WebRTC's MediaStream (only handed along with a received track).
 */
package org.webrtc;

public class MediaStream {
}
