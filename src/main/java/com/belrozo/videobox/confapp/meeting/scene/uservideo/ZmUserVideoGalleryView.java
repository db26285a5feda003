/*
 * The meeting's video gallery: one unit per user in the conference (updateSubscription subscribes
 * it to the users the engine has now), over the meeting's backsplash. Its units follow the
 * gallery-wide events (VideoUnitListener): a unit shows its user again when an event concerns
 * that user or everyone.
 */
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import java.util.ArrayList;

import us.zoom.proguard.UserStatusList;
import us.zoom.proguard.UserVideoKey;
import us.zoom.proguard.VideoUnit;
import us.zoom.proguard.VideoUnitListener;

/**
 * Keeps units in the same order as its child views; updateSubscription rebuilds both together, so
 * index i of getUnits is the i-th child.
 */
public class ZmUserVideoGalleryView extends LinearLayout {
    /**
     * getUnits returns this live list rather than a copy, so callers see every later rebuild and
     * must not add or remove units themselves.
     */
    private final ArrayList<VideoUnit> units = new ArrayList<>();

    public ZmUserVideoGalleryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the units stack one below another in the order the engine lists the users.
        setOrientation(VERTICAL);
    }

    public ArrayList<VideoUnit> getUnits() {
        return units;
    }

    public void updateSubscription() {
        // Both the child views and the list are cleared before rebuilding; calling this twice in a
        // row leaves one unit per user, not two.
        removeAllViews();
        units.clear();
        // An empty user list leaves the gallery with no units and no children.
        for (CmmUser user : ConfInstManager.getInstance().getDefaultConfInst().getUsers()) {
            // The key pairs the default conference instance type with the user's node id; the
            // render checks below compare only the user id part.
            VideoUnit unit = new UserUnit(getContext(), new UserVideoKey(ConfInst.DEFAULT_CONF_INST_TYPE, user.getNodeId()));
            units.add(unit);
            // Each unit takes the full width and only the height its content needs.
            addView(unit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Passing null removes the background altogether.
     */
    public void setBacksplash(@Nullable Drawable backsplash) {
        setBackground(backsplash);
    }

    /** A gallery unit that follows the gallery-wide events. */
    static class UserUnit extends VideoUnit implements VideoUnitListener {
        UserUnit(Context context, UserVideoKey key) {
            super(context, key);
        }

        /**
         * Matches on user id alone, so an event keyed to another conference instance type with the
         * same id still redraws this unit.
         */
        private void renderIfMine(UserVideoKey key) {
            if (key.getUserId() == getUserKey().getUserId()) {
                render();
            }
        }

        /**
         * Redraws only when this unit's user id is in the event's user list; units of users not
         * listed are left as they are.
         */
        private void renderIfListed(UserStatusList statusList) {
            if (statusList.getUsers().contains(getUserKey().getUserId())) {
                render();
            }
        }

        @Override
        public void setAspectMode(int mode) {
            // Delegates to the inherited rendering unit, which does the actual drawing.
            renderingUnit.setAspectMode(mode);
        }

        @Override
        public void onSkintoneChanged(UserVideoKey key) {
            renderIfMine(key);
        }

        @Override
        public void onNameChanged(UserVideoKey key) {
            renderIfMine(key);
        }

        @Override
        public void onNameTagChanged(UserVideoKey key) {
            renderIfMine(key);
        }

        /** The camera's picture is held back while the camera switches. */
        @Override
        public void onBeforeSwitchCamera() {
            renderingUnit.stop();
        }

        @Override
        public void onAfterSwitchCamera() {
            // Restarts the same user's video that the key was built with, so the unit resumes its
            // own user once the camera has switched.
            renderingUnit.start(getUserKey().getConfInstType(), getUserKey().getUserId());
        }

        @Override
        public void onAudioStatusChanged() {
            // The overloads without a status list redraw every unit; the overloads with a list
            // redraw only the listed users.
            render();
        }

        @Override
        public void onAudioStatusChanged(UserStatusList statusList) {
            renderIfListed(statusList);
        }

        @Override
        public void onVideoStatusChanged() {
            render();
        }

        @Override
        public void onVideoStatusChanged(UserStatusList statusList) {
            renderIfListed(statusList);
        }

        @Override
        public void onPictureReady() {
            render();
        }

        @Override
        public void onPictureReady(UserStatusList statusList) {
            renderIfListed(statusList);
        }

        @Override
        public void onWatermarkStatusChanged() {
            render();
        }

        @Override
        public void onSpotlightStatusChanged() {
            render();
        }

        @Override
        public void onVideoFocusModeWhitelistChanged() {
            render();
        }

        @Override
        public void onAvatarPermissionChanged() {
            render();
        }

        @Override
        public void onActiveVideoChanged() {
            render();
        }

        @Override
        public void startOrStopExtensions(boolean start) {
            renderingUnit.startOrStopExtensions(start);
        }
    }
}
