/*
 * Robolectric tests for the conference activity's active video view and user gallery, driven by
 * engine commands, direct changes to the conference's users and the activity lifecycle. The active
 * view is checked through its rendering unit and label, and the gallery through tiles(), which
 * joins the text of every unit in order. One test binds new proxies to the same views to check
 * that the extensions flag reaches the active unit and each gallery unit. The backsplash is a
 * static setting, so its test resets it in a finally block.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingBackgroundUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.UserStatusList;
import us.zoom.proguard.VideoUnit;
import us.zoom.videomeetings.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The meeting's scene as its activity starts it: Ben Ortiz (1, speaking first), Chloe Park (2) and Ann, myself (3). */
@RunWith(RobolectricTestRunner.class)
public class VideoViewProxiesTest {
    /**
     * Kept so one test can pause, stop and start the activity after setup.
     */
    private ActivityController<ZmConfActivity> controller;
    private ZmActiveUserVideoView active;
    private ZmUserVideoGalleryView gallery;
    private ConfInst conf;

    @Before
    public void joinMeeting() {
        ConfInstManager.getInstance().setAttendees("Ben Ortiz", "Chloe Park");
        controller = Robolectric.buildActivity(ZmConfActivity.class,
                new Intent().putExtra(ZmConfActivity.EXTRA_SCREEN_NAME, "Ann")).setup();
        // Both views are looked up by id after setup, so they are the ones the activity's proxies
        // already drive.
        active = controller.get().findViewById(R.id.activeVideoView);
        gallery = controller.get().findViewById(R.id.galleryVideoView);
        conf = ConfInstManager.getInstance().getDefaultConfInst();
    }

    @Test
    public void activeViewRunsAndGalleryMarksTheUserTheEngineMakesActive() {
        assertEquals("Ben Ortiz", ((TextView) active.findViewById(android.R.id.text1)).getText().toString());
        // Making user 2 active moves the rendering unit to user 2, keeps it running, relabels the
        // view and moves the speaking mark in the gallery.
        conf.setActiveVideoUser(2);
        assertEquals(2, active.getRenderingUnit().getUserId());
        assertTrue(active.getRenderingUnit().isRunning());
        assertEquals("Chloe Park", ((TextView) active.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("[Ben Ortiz · video off, Chloe Park · video off · speaking, Ann · video off]", tiles());
    }

    @Test
    public void statusListsRefreshTheListedUsersAndLongListsRefreshEveryone() {
        conf.getUserById(1).setAudioMuted(true);
        conf.getUserById(2).setAudioMuted(true);
        // A list naming only user 2 refreshes only that tile, so user 1 does not show as muted
        // yet.
        ConfObserverRegistry.postUserCmd(10, new UserStatusList(Collections.singletonList(2L)));
        assertEquals("[Ben Ortiz · video off · speaking, Chloe Park · video off · muted, Ann · video off]", tiles());

        List<Long> many = new ArrayList<>();
        // Builds 101 ids, 100 to 200 inclusive, none of them in the meeting.
        for (long id = 100; id <= 200; id++) {
            many.add(id);
        }
        // This long list still refreshes every tile, so user 1 now shows as muted too.
        ConfObserverRegistry.postUserCmd(23, new UserStatusList(many));
        assertEquals("[Ben Ortiz · video off · muted · speaking, Chloe Park · video off · muted, Ann · video off]", tiles());
    }

    @Test
    public void extensionsFollowTheFlagOnTheActiveViewAndEveryGalleryUnit() {
        // New proxies are bound to the same views; the extensions flag goes to the active unit and
        // to each gallery unit.
        ActiveUserVideoViewProxy<ZmActiveUserVideoView> activeProxy = new ActiveUserVideoViewProxy<>("test");
        activeProxy.bindView(active);
        UserVideoGalleryViewProxy<ZmUserVideoGalleryView> galleryProxy = new UserVideoGalleryViewProxy<>("test");
        galleryProxy.bindView(gallery);
        activeProxy.setExtensionsActive(true);
        galleryProxy.setExtensionsActive(true);
        assertTrue(active.getRenderingUnit().isExtensionsActive());
        for (VideoUnit unit : gallery.getUnits()) {
            assertTrue(unit.getRenderingUnit().isExtensionsActive());
        }
        // Turning the flag off on the gallery proxy clears it from its units again.
        galleryProxy.setExtensionsActive(false);
        assertFalse(gallery.getUnits().get(0).getRenderingUnit().isExtensionsActive());
    }

    @Test
    public void settingsChangeAppliesTheBacksplashAndToolbarChangeResubscribesTheGallery() {
        ColorDrawable backsplash = new ColorDrawable(0xFF336699);
        // The backsplash is static, so it is cleared in finally to keep it from reaching other
        // tests.
        MeetingBackgroundUtils.setBacksplash(backsplash);
        try {
            ConfObserverRegistry.post(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, null);
            // After the download result, the settings change applies the same drawable object to
            // both views.
            ConfObserverRegistry.post(ZmConfUICmdType.SETTING_STATUS_CHANGED, true);
            assertSame(backsplash, active.getBackground());
            assertSame(backsplash, gallery.getBackground());
        } finally {
            MeetingBackgroundUtils.setBacksplash(null);
        }
        VideoUnit first = gallery.getUnits().get(0);
        // Hiding the toolbar rebuilds the gallery, so its first unit is a new object.
        ConfObserverRegistry.post(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, false);
        assertNotSame(first, gallery.getUnits().get(0));
    }

    @Test
    public void aJoinGivesATileAndALeaveTakesItAndTheActiveVideoOffThem() {
        // A new user gets a tile at the end of the gallery.
        conf.addUser("Dora Lee");
        assertEquals("[Ben Ortiz · video off · speaking, Chloe Park · video off, Ann · video off, Dora Lee · video off]", tiles());
        // Removing user 1, who was active and speaking, removes the tile and moves the active
        // video and the speaking mark to user 2.
        conf.removeUser(1);
        assertEquals("[Chloe Park · video off · speaking, Ann · video off, Dora Lee · video off]", tiles());
        assertEquals("Chloe Park", ((TextView) active.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void stoppedSceneStopsTheActiveVideoAndRestartsItOnStart() {
        // Pausing and then stopping the activity stops the rendering unit.
        controller.pause().stop();
        assertFalse(active.getRenderingUnit().isRunning());
        // Starting again restarts the rendering unit on user 1.
        controller.start();
        assertTrue(active.getRenderingUnit().isRunning());
        assertEquals(1, active.getRenderingUnit().getUserId());
    }

    private String tiles() {
        List<String> texts = new ArrayList<>();
        for (VideoUnit unit : gallery.getUnits()) {
            texts.add(unit.getText().toString());
        }
        // Gives the list form "[a, b, c]" that the expected strings use.
        return texts.toString();
    }
}
