/*
 * The SDK-initialise API's answer: whether the SDK and the app's panel are active.
 */
package model;

public final class SdkInitializeResponse extends ApiResponse {
    private boolean sdkActive;
    private boolean panelActive;

    public boolean isSdkActive() { return sdkActive; }
    public void setSdkActive(boolean sdkActive) { this.sdkActive = sdkActive; }
    public boolean isPanelActive() { return panelActive; }
    public void setPanelActive(boolean panelActive) { this.panelActive = panelActive; }
}
