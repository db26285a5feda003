/*
 * STAND-IN for one conference instance of the native engine (see ConfInstManager): the users in
 * it and who is myself, whose video is active, the user commands the app sent, my video, the
 * record manager and the conference's status, context and connection. Changes the engine reports
 * (my video started, the active video changed, a user joined or left: the gallery's layout update,
 * user command 59) are posted into the conference's event registry.
 */
package com.belrozo.videobox.conference.module.confinst;

import android.Manifest;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.proguard.PermissionUtils;
import us.zoom.proguard.UserStatusList;
import us.zoom.proguard.UserVideoKey;

public class ConfInst {
    /** The instance type of the default conference, as user keys carry it. */
    public static final int DEFAULT_CONF_INST_TYPE = 1;
    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private final List<String> sentUserCmds = new ArrayList<>();
    private final RecordMgr recordMgr = new RecordMgr();
    private final IDefaultConfStatus confStatus = new IDefaultConfStatus();
    private final IDefaultConfContext confContext = new IDefaultConfContext();
    private final ConfInfo confInfo = new ConfInfo();
    private long myselfId;
    private long activeVideoUserId;
    private long lastNodeId;

    /** A user joins; node ids count up from 1. */
    public CmmUser addUser(String screenName) {
        CmmUser user = new CmmUser(++lastNodeId);
        user.setScreenName(screenName);
        users.put(user.getNodeId(), user);
        ConfObserverRegistry.postUserCmd(59, new UserVideoKey(DEFAULT_CONF_INST_TYPE, user.getNodeId()));
        return user;
    }

    /** A user leaves; if their video was active, the engine makes the first user left active. */
    public void removeUser(long userId) {
        users.remove(userId);
        ConfObserverRegistry.postUserCmd(59, new UserVideoKey(DEFAULT_CONF_INST_TYPE, userId));
        if (activeVideoUserId == userId && !users.isEmpty()) {
            setActiveVideoUser(users.keySet().iterator().next());
        }
    }

    public void setMyself(long userId) {
        myselfId = userId;
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        return users.get(userId);
    }

    @Nullable
    public CmmUser getMyself() {
        return users.get(myselfId);
    }

    public List<CmmUser> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Sends a user command to the meeting (77 with 0: "I will start my video later"). */
    public void handleUserCmd(int cmd, long arg) {
        sentUserCmds.add(cmd + ":" + arg);
    }

    public List<String> getSentUserCmds() {
        return sentUserCmds;
    }

    /** Opens the camera for my video: it fails without the camera permission. */
    public boolean startMyVideo() {
        CmmUser myself = getMyself();
        if (myself == null || !PermissionUtils.hasPermission(VideoBoxApplication.getNonNullInstance(), Manifest.permission.CAMERA)) {
            return false;
        }
        myself.setVideoOn(true);
        ConfObserverRegistry.post(ZmConfLiveDataType.MY_VIDEO_STARTED, true);
        ConfObserverRegistry.postUserCmd(5, new UserStatusList(Collections.singletonList(myselfId)));
        return true;
    }

    /** The engine switched the active video to this user. */
    public void setActiveVideoUser(long userId) {
        activeVideoUserId = userId;
        ConfObserverRegistry.post(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new UserVideoKey(DEFAULT_CONF_INST_TYPE, userId));
    }

    public long getActiveVideoUserId() {
        return activeVideoUserId;
    }

    public RecordMgr getRecordMgr() {
        return recordMgr;
    }

    public IDefaultConfStatus getConfStatusObj() {
        return confStatus;
    }

    public IDefaultConfContext getConfContext() {
        return confContext;
    }

    public ConfInfo getConfInfo() {
        return confInfo;
    }
}
