/*
 * STAND-IN for the conference engine's instance manager: the native meeting engine, connected to
 * the meeting servers; neither can be had here. It holds the meeting this app is in. joinConf
 * starts a fresh conference as the given user with the attendees setAttendees named (the people
 * the server has in the meeting; the first one in it is the host), and then tells the app, as the
 * engine does, that the conference is ready and whose video is active. No server answers: the
 * conference holds what the app and tests set.
 */
package com.belrozo.videobox.conference.module.confinst;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConfInstManager {
    private static final ConfInstManager INSTANCE = new ConfInstManager();
    private final List<String> attendees = new ArrayList<>();
    private ConfInst defaultConfInst = new ConfInst();

    private ConfInstManager() {
    }

    public static ConfInstManager getInstance() {
        return INSTANCE;
    }

    public ConfInst getDefaultConfInst() {
        return defaultConfInst;
    }

    public IDefaultConfStatus getConfStatusObj() {
        return defaultConfInst.getConfStatusObj();
    }

    public IDefaultConfContext getConfContext() {
        return defaultConfInst.getConfContext();
    }

    public ConfInfo getConfInfo() {
        return defaultConfInst.getConfInfo();
    }

    /** The people already in the meeting on the server, by screen name. */
    public void setAttendees(String... names) {
        attendees.clear();
        attendees.addAll(Arrays.asList(names));
    }

    /** Joins the meeting as myScreenName; the engine then reports the conference ready (command 8). */
    public void joinConf(String myScreenName) {
        defaultConfInst = new ConfInst();
        for (String name : attendees) {
            defaultConfInst.addUser(name);
        }
        CmmUser myself = defaultConfInst.addUser(myScreenName);
        defaultConfInst.setMyself(myself.getNodeId());
        List<CmmUser> users = defaultConfInst.getUsers();
        users.get(0).setHost(true);
        defaultConfInst.getConfContext().setMyScreenName(myScreenName);
        defaultConfInst.getConfInfo().setConfConnected(true);
        ConfObserverRegistry.postConfCmd(8, true);
        defaultConfInst.setActiveVideoUser(users.get(0).getNodeId());
    }
}
