/*
 * Fans gallery-wide conference events out to every video unit of a gallery view. registerObservers
 * sets up observers on four channels (user commands, conference commands, live data and UI
 * commands), and each observer turns its event into one notify method. Every notify method goes
 * through forEachUnit, which fetches the bound view's unit list and calls the matching
 * VideoUnitListener callback on each unit that implements it. Per-user events are rebuilt into a
 * UserVideoKey and handed to all units alike, so each unit decides whether the event concerns it.
 * Status lists with more than 100 users switch to callbacks that take no arguments.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEvent;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.VideoHandler;
import com.belrozo.videobox.utils.meeting.MeetingBackgroundUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ErrorReporter;
import us.zoom.proguard.GalleryProxyApi;
import us.zoom.proguard.PtEventCodes;
import us.zoom.proguard.UserStatusList;
import us.zoom.proguard.UserVideoKey;
import us.zoom.proguard.VideoUnit;
import us.zoom.proguard.VideoUnitListener;

public class UserVideoGalleryViewProxy<T extends ZmUserVideoGalleryView> extends VideoHandler<T>
    implements GalleryProxyApi {
    public UserVideoGalleryViewProxy(String name) {
        super(name);
    }

    /**
     * Sets one aspect mode on every unit. It is called with PtEventCodes.getAspectMode() when a
     * common event of type 3 arrives.
     */
    private void setAspectModeOnUnits(int mode) {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.setAspectMode(mode);
            }
        });
    }

    /**
     * Every unit gets a new key with the same instance type and user id. Units are not filtered by
     * user here.
     */
    private void notifySkintoneChanged(int confInstType, long userId) {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onSkintoneChanged(new UserVideoKey(confInstType, userId));
            }
        });
    }

    /**
     * Single-method callback: each notify method states what to do per unit, while forEachUnit
     * owns the view lookup and the type filter.
     */
    private interface UnitAction {
        void apply(VideoUnitListener unit);
    }

    /**
     * With no view bound, the null is reported under "runOnEachUnit" and no action runs. An empty
     * unit list is only logged. Units that are not VideoUnitListener are skipped, so four units
     * with one plain VideoUnit among them give three callbacks. getUnits() must not return null,
     * because isEmpty is called on it directly.
     */
    private void forEachUnit(UnitAction action) {
        ZmUserVideoGalleryView zmUserVideoGalleryView = getRenderView();
        if (zmUserVideoGalleryView == null) {
            ErrorReporter.report("runOnEachUnit");
        } else {
            ArrayList<VideoUnit> units = zmUserVideoGalleryView.getUnits();
            if (units.isEmpty()) {
                ZMLog.d(getTag(), "runOnEachUnit units size=%d", units.size());
            } else {
                for (VideoUnit unit : units) {
                    if (unit instanceof VideoUnitListener) {
                        action.apply((VideoUnitListener) unit);
                    }
                }
            }
        }
    }

    private void notifyNameChanged(int confInstType, long userId) {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onNameChanged(new UserVideoKey(confInstType, userId));
            }
        });
    }

    private void registerCmdObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        SparseArray<Observer> cmds = new SparseArray<>();
        // Keys are conference command codes. Each of these observers reports a null payload;
        // otherwise it ignores the Boolean's value and treats the arrival alone as the signal.
        cmds.put(208, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                } else {
                    onVideoFocusModeWhitelistChanged();
                }
            }
        });
        cmds.put(188, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("CMD_CONF_WATERMARK_STATUS_CHANGED");
                } else {
                    notifyWatermarkStatusChanged();
                }
            }
        });
        cmds.put(146, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                } else {
                    notifyAvatarPermissionChanged();
                }
            }
        });
        observerRegistry.addConfCmdObservers(activity, lifecycleOwner, cmds);
    }

    private void notifyCameraSwitch(boolean before) {
        // Chooses the callback once, before iterating: true gives every unit onBeforeSwitchCamera
        // and false gives onAfterSwitchCamera.
        forEachUnit(before ?
            new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onBeforeSwitchCamera();
                }
            } : new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onAfterSwitchCamera();
                }
            });

    }

    private void notifyNameTagChanged(int confInstType, long userId) {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onNameTagChanged(new UserVideoKey(confInstType, userId));
            }
        });
    }

    private void registerLiveDataObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> liveData = new HashMap<>();
        // The Boolean passes straight through to notifyCameraSwitch to pick the before or after
        // callback. Null is reported instead.
        liveData.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isBefore) {
                if (isBefore == null) {
                    ErrorReporter.report("IN_SCENE_BEFORE_SWITCH_CAMERA");
                } else {
                    notifyCameraSwitch(isBefore);
                }
            }
        });
        liveData.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                // A null key throws NullPointerException with "ACTIVE_VIDEO_CHANGED" as its
                // message rather than being reported. The key itself is not passed on: every unit
                // is told only that the active video changed.
                Objects.requireNonNull(userVideoKey, "ACTIVE_VIDEO_CHANGED");
                notifyActiveVideoChanged();
            }
        });
        observerRegistry.addConfLiveDataObservers(activity, lifecycleOwner, liveData);
    }

    private void notifyAudioStatus(final UserStatusList statusList) {
        // Example of the split: a list of 150 users calls onAudioStatusChanged() with no arguments
        // on every unit, while a list of 100 users or fewer passes the list itself.
        int userCount = statusList.getUsers().size();
        // For large user lists every unit refreshes itself instead of checking the list
        if (userCount > 100) {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onAudioStatusChanged();
                }
            });
        } else {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onAudioStatusChanged(statusList);
                }
            });
        }
    }

    private void registerUiCmdObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        HashMap<ZmConfUICmdType, Observer> uiCmds = new HashMap<>();
        uiCmds.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEvent>() {
            @Override
            public void onChanged(PtCommonEvent event) {
                if (event == null) {
                    ErrorReporter.report("PT_COMMON_EVENT");
                } else if (event.getEventType() == 3) {
                    setAspectModeOnUnits(PtEventCodes.getAspectMode());
                }
            }
        });
        // A true result applies the current backsplash to the gallery view. A false result returns
        // early.
        uiCmds.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("BACKSPLASH_DOWNLOAD_RESULT");
                    return;
                }
                if (!result) {
                    return;
                }
                ZmUserVideoGalleryView galleryView = getRenderView();
                if (galleryView != null) {
                    galleryView.setBacksplash(MeetingBackgroundUtils.getBacksplash());
                }
            }
        });
        uiCmds.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("SETTING_STATUS_CHANGED");
                } else {
                    // Starts a backsplash refresh only. The view is updated solely by the
                    // download-result observer above.
                    MeetingBackgroundUtils.refreshBacksplash(0L, true);
                }
            }
        });
        observerRegistry.addConfUICmdObservers(activity, lifecycleOwner, uiCmds);
    }

    private void notifyVideoStatus(final UserStatusList statusList) {
        // Uses the same 100-user split as audio status: 101 users call onVideoStatusChanged() on
        // every unit, and 3 users pass the list.
        int userCount = statusList.getUsers().size();
        // For large user lists every unit refreshes itself instead of checking the list
        if (userCount > 100) {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onVideoStatusChanged();
                }
            });
        } else {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onVideoStatusChanged(statusList);
                }
            });
        }
    }

    private void registerUserCmdObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        // Keys are user command codes. Both 92 and 46 lead to notifyNameChanged, and both 10 and
        // 23 lead to notifyAudioStatus, so two different commands can refresh the same unit state.
        SparseArray<Observer> cmds = new SparseArray<>();
        cmds.put(92,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                if (userVideoKey == null) {
                    ErrorReporter.report("CMD_USER_PRONOUNS_STATUS_CHANGED");
                } else {
                    notifyNameChanged(userVideoKey.getConfInstType(), userVideoKey.getUserId());
                }
            }
        });
        cmds.put(46,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                // Like ACTIVE_VIDEO_CHANGED, a null key here throws NullPointerException instead
                // of going to reportNull as the neighbouring observers do.
                Objects.requireNonNull(userVideoKey, "CMD_USER_NAME_CHANGED");
                notifyNameChanged(userVideoKey.getConfInstType(), userVideoKey.getUserId());
            }
        });
        cmds.put(98,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                if (userVideoKey == null) {
                    ErrorReporter.report("CMD_USER_NAMETAG_CHANGED");
                } else {
                    notifyNameTagChanged(userVideoKey.getConfInstType(), userVideoKey.getUserId());
                }
            }
        });
        cmds.put(59,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                // The key is only null-checked. The spotlight change goes to every unit whichever
                // user the key names.
                Objects.requireNonNull(userVideoKey, "CMD_GROUP_LAYOUT_UPDATE");
                onSpotlightStatusChanged();
            }
        });
        cmds.put(5,  new Observer<UserStatusList>() {
            @Override
            public void onChanged(UserStatusList statusList) {
                if (statusList == null) {
                    ErrorReporter.report("CMD_VIDEO_STATUS");
                } else {
                    // Status-list commands pass the whole list on, and the notify method decides
                    // between per-list and argument-less callbacks.
                    notifyVideoStatus(statusList);
                }
            }
        });
        cmds.put(87,  new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                if (userVideoKey == null) {
                    ErrorReporter.report("CMD_SKIN_TONE_UPDATE");
                } else {
                    notifySkintoneChanged(userVideoKey.getConfInstType(), userVideoKey.getUserId());
                }
            }
        });
        cmds.put(10,  new Observer<UserStatusList>() {
            @Override
            public void onChanged(UserStatusList statusList) {
                if (statusList == null) {
                    ErrorReporter.report("CMD_AUDIO_STATUS");
                } else {
                    notifyAudioStatus(statusList);
                }
            }
        });
        cmds.put(23,  new Observer<UserStatusList>() {
            @Override
            public void onChanged(UserStatusList statusList) {
                if (statusList == null) {
                    ErrorReporter.report("CMD_AUDIO_TYPE_CHANGED");
                } else {
                    notifyAudioStatus(statusList);
                }
            }
        });
        cmds.put(16,  new Observer<UserStatusList>() {
            @Override
            public void onChanged(UserStatusList statusList) {
                if (statusList == null) {
                    ErrorReporter.report("CMD_PIC_READY");
                } else {
                    notifyPictureReady(statusList);
                }
            }
        });
        observerRegistry.addUserCmdObservers(activity, lifecycleOwner, cmds);
    }

    private void notifyPictureReady(final UserStatusList statusList) {
        // Uses the same threshold: above 100 users each unit gets onPictureReady() with no list,
        // and at or below 100 it gets the list.
        int userCount = statusList.getUsers().size();
        // For large user lists every unit refreshes itself instead of checking the list
        if (userCount > 100) {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onPictureReady();
                }
            });
        } else {
            forEachUnit(new UnitAction() {
                @Override
                public void apply(VideoUnitListener unit) {
                    unit.onPictureReady(statusList);
                }
            });
        }
    }

    /**
     * Runs on every unit when conference command 188 arrives. No user key is involved, so every
     * unit reacts at once.
     */
    private void notifyWatermarkStatusChanged() {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onWatermarkStatusChanged();
            }
        });
    }

    /**
     * Reached from user command 59. Units receive no key and work out their own spotlight state.
     */
    private void onSpotlightStatusChanged() {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onSpotlightStatusChanged();
            }
        });
    }

    /**
     * Reached from conference command 208. Every unit is told the whitelist changed.
     */
    private void onVideoFocusModeWhitelistChanged() {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onVideoFocusModeWhitelistChanged();
            }
        });
    }

    /**
     * Reached from conference command 146.
     */
    private void notifyAvatarPermissionChanged() {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onAvatarPermissionChanged();
            }
        });
    }

    /**
     * Reached from the ACTIVE_VIDEO_CHANGED live data, after its null check.
     */
    private void notifyActiveVideoChanged() {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.onActiveVideoChanged();
            }
        });
    }

    @Override
    public void registerObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner) {
        registerUserCmdObservers(activity, lifecycleOwner);
        registerCmdObservers(activity, lifecycleOwner);
        registerLiveDataObservers(activity, lifecycleOwner);
        registerUiCmdObservers(activity, lifecycleOwner);
    }

    public void setExtensionsActive(boolean active) {
        forEachUnit(new UnitAction() {
            @Override
            public void apply(VideoUnitListener unit) {
                unit.startOrStopExtensions(active);
            }
        });
    }

    @Override
    public void refreshSubscription() {
        ZmUserVideoGalleryView galleryView = getRenderView();
        if (galleryView == null) {
            ErrorReporter.report("updateSubscription");
            return;
        }
        ZMLog.d(getTag(), " updateSubscription userVideoGalleryView=" + galleryView);
        galleryView.updateSubscription();
    }
}
