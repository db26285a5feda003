/*
 * Hears that the meeting's watermark setting changed.
 */
package us.zoom.proguard;

public interface WatermarkListener {
    void onWatermarkStatusChanged();
}
