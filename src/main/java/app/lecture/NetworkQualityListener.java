/*
 * Callback told, as a Boolean, whether network quality has become poor.
 */
package app.lecture;

public interface NetworkQualityListener {
    void onNetworkQualityChange(Boolean poor);
}
