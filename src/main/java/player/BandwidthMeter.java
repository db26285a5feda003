/*
 * The bandwidth meter a progressive media builder takes; MediaPlayer measures its own bandwidth.
 */
package player;

public class BandwidthMeter {
}
