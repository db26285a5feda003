/*
 * Gallery-wide events a video unit reacts to; per-user events carry the user's key or the list of
 * users whose status changed (no list: every unit refreshes).
 */
package us.zoom.proguard;

public interface VideoUnitListener {
    void setAspectMode(int mode);

    void onSkintoneChanged(UserVideoKey key);

    void onNameChanged(UserVideoKey key);

    void onNameTagChanged(UserVideoKey key);

    void onBeforeSwitchCamera();

    void onAfterSwitchCamera();

    void onAudioStatusChanged();

    void onAudioStatusChanged(UserStatusList statusList);

    void onVideoStatusChanged();

    void onVideoStatusChanged(UserStatusList statusList);

    void onPictureReady();

    void onPictureReady(UserStatusList statusList);

    void onWatermarkStatusChanged();

    void onSpotlightStatusChanged();

    void onVideoFocusModeWhitelistChanged();

    void onAvatarPermissionChanged();

    void onActiveVideoChanged();

    void startOrStopExtensions(boolean start);
}
