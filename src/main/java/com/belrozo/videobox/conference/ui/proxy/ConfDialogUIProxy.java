/*
 * Turns conference events into dialogs, tips and toasts on the hosting activity. registerObservers
 * wires seven groups of observers into the registries inherited from ConfProxyBase: user commands,
 * archive and general dialog live data, conference commands, scene live data, conference live data
 * and UI commands, each keyed by a command number or an enum type. Each observer checks its
 * payload and getActivity() for null, reports a miss through ErrorReporter, and otherwise hands
 * off to a private show or dismiss helper. Dialogs that must later be replaced or closed are
 * remembered in fields: alertDialogs and fragmentDialogs keep at most one entry per type, while
 * progressDialog, startVideoDialog and unableRecordDialog are single instances that are reused or
 * reset to null. Switching to silent view mode tears several of these down, so a new remembered
 * dialog should also be handled in onConfViewModeChanged.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.CallOutParam;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEvent;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.actionsheet.DeviceTestActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.helper.ConfHelper;
import com.belrozo.videobox.conference.helper.ReclaimHostHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.bottomsheet.ZmNewInMeetingVerifyCodeSheet;
import com.belrozo.videobox.conference.ui.dialog.AllowTalkDialog;
import com.belrozo.videobox.conference.ui.dialog.ConfReadyPromptDialog;
import com.belrozo.videobox.conference.ui.dialog.HostKeyVerifyFailedDialog;
import com.belrozo.videobox.conference.ui.dialog.LiveStreamDialog;
import com.belrozo.videobox.conference.ui.dialog.NewIncomingCallDialog;
import com.belrozo.videobox.conference.ui.dialog.SwitchCallDialog;
import com.belrozo.videobox.conference.ui.dialog.TempNoticeDialog;
import com.belrozo.videobox.conference.ui.dialog.TempTipDialog;
import com.belrozo.videobox.conference.ui.dialog.WebinarRoleChangeDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelFactory;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.JanusSession;
import com.belrozo.videobox.conference.viewmodel.model.LiveTranscriptionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteSession;
import com.belrozo.videobox.conference.viewmodel.model.VideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.ArchiveErrorInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.CallRoomFailInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalMessageTip;
import com.belrozo.videobox.dialog.ArchiveFailedDialog;
import com.belrozo.videobox.dialog.ArchiveReminderDialog;
import com.belrozo.videobox.dialog.CannotStartVideoDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.NdiBroadcastStatusDialog;
import com.belrozo.videobox.dialog.PayerReminderDialog;
import com.belrozo.videobox.dialog.RealNameConfirmDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.ShareStartFailedDialog;
import com.belrozo.videobox.dialog.SharePronounsDialog;
import com.belrozo.videobox.dialog.UpgradeFreeMeetingDialog;
import com.belrozo.videobox.dialog.conf.CloseOtherMeetingDialog;
import com.belrozo.videobox.dialog.conf.LiveTranscriptionRequestDialog;
import com.belrozo.videobox.dialog.conf.PluginHandle;
import com.belrozo.videobox.dialog.conf.PublishOptions;
import com.belrozo.videobox.dialog.conf.WebinarRegisterDialog;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.fragment.WebinarRegisterInfoFragment;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.DialogFactory;
import com.belrozo.videobox.utils.TraceUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.InterpretationDialogHelper;
import com.belrozo.videobox.view.VerifyCodeTipHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ErrorReporter;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.proguard.AlertDialogInfo;
import us.zoom.proguard.BackstageResult;
import us.zoom.proguard.CallingRoomDialog;
import us.zoom.proguard.CmrStorageFullDialog;
import us.zoom.proguard.CmrStorageInfo;
import us.zoom.proguard.DialogFragmentInfo;
import us.zoom.proguard.FreeMeetingAlertDialog;
import us.zoom.proguard.HostBindTelInfo;
import us.zoom.proguard.LiveTranscriptionRequest;
import us.zoom.proguard.PermissionUtils;
import us.zoom.proguard.PtBroadcastMessage;
import us.zoom.proguard.RecordControlDialog;
import us.zoom.proguard.SceneState;
import us.zoom.proguard.ThirdTimePayRemindDialog;
import us.zoom.proguard.TipMessageHelper;
import us.zoom.proguard.ToastTipInfo;
import us.zoom.proguard.UserVideoKey;
import us.zoom.proguard.VideoFocusModeHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.CommonAlertDialog;
import us.zoom.uicommon.fragment.BaseTipFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.uicommon.fragment.WaitingDialogFragment;
import us.zoom.uicommon.widget.ZmToast;
import us.zoom.videomeetings.R;

/**
 * 主要处理 UI command，还有liveData观察会议中需要弹框提示的需求
 */
public class ConfDialogUIProxy extends ConfProxyBase {
    private static final String TAG = "ZmConfDialogUIProxy";
    /**
     * Host key verification spinner. It is non-null while showVerifyingHostKey's dialog is up and
     * is reset to null when the user cancels it or when dismissProgress runs on the verification
     * result, so a second request made while one is pending does nothing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Alert dialogs keyed by type. showAlertDialog dismisses and replaces the entry for a type,
     * and dismissAlertDialog removes it. An entry stays in the map after the user closes its
     * dialog, which does no harm because both paths check isShowing before calling dismiss.
     */
    protected HashMap<ZmAlertDialogType, CommonAlertDialog> alertDialogs = new HashMap<>();
    /**
     * Shared by showKmsKeyNotReady, which builds it once and then reuses it. onConfViewModeChanged
     * dismisses it and sets it to null when silent view starts, so the next show builds a fresh
     * dialog.
     */
    private CommonAlertDialog unableRecordDialog;
    /**
     * Dialog fragments keyed by type, filled by showDialogFragment so that a new request for a
     * type first dismisses the fragment already shown for it; onConfViewModeChanged removes the
     * recording reminder entry.
     */
    protected HashMap<ZmDialogFragmentType, FragmentShowHelper> fragmentDialogs = new HashMap<>();

    /**
     * Prompt built lazily by showStartVideoDialog and reused across events. It is reset to null
     * only when silent view starts while it is showing.
     */
    protected CommonAlertDialog startVideoDialog;
    /**
     * Builds the prompt on the first call and then reuses it; a call made while it is already on
     * screen returns without effect. The userId argument is passed as the int title argument. The
     * dialog cannot be cancelled, so one of the two buttons must close it.
     */
    private void showStartVideoDialog(int userId){
        ZMActivity activity = getActivity();
        if(null == activity) {
            return;
        }
        if (startVideoDialog == null) {
            startVideoDialog = new CommonAlertDialog.Builder(activity)
                    .setTitle(userId).setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_start_my_video, (dialog, which) -> {
                        // The view model is looked up under VideoViewModel's class name and cast
                        // to PipVideoViewModel. The lookup uses getActivity() at click time, not
                        // the activity captured when the dialog was built, and a null result skips
                        // starting the video.
                        PipVideoViewModel pipViewModel = (PipVideoViewModel) ConfViewModelFactory.getInstance()
                                .getViewModel(getActivity(), VideoViewModel.class.getName());
                        if (pipViewModel != null) {
                            pipViewModel.startMyVideo(false);
                        }
                    })
                    .setNegativeButton(R.string.zm_btn_start_my_video_later, (dialog, which) -> {
                        // The negative button sends user command 77 with argument 0 to the default
                        // conference instance instead of starting the video.
                        ConfInstManager.getInstance().getDefaultConfInst().handleUserCmd(77, 0L);
                    }).create();
        } else {
            // The dialog already exists; returning here keeps a second event from calling show()
            // on a dialog that is already visible.
            if (startVideoDialog.isShowing()) {
                return;
            }
        }
        startVideoDialog.show();
    }
    @Override
    public void registerObservers(ZMActivity lifecycleOwner) {
        super.registerObservers(lifecycleOwner);
        observeConfCmdsSparse(lifecycleOwner);
        observeArchiveDialogLiveData(lifecycleOwner);
        observeConfDialogLiveData(lifecycleOwner);
        observeConfCommands(lifecycleOwner);
        observeSceneLiveData(lifecycleOwner);
        observeConfLiveData(lifecycleOwner);
        observeConfUICmds(lifecycleOwner);
    }


    /**
     * Observers for user commands, held in a SparseArray keyed by command number. Keys 77, 95 and
     * 46 carry a user name string, a reclaim-host user key and a renamed-user key.
     */
    private void observeConfCmdsSparse(ZMActivity lifecycleOwner) {
        SparseArray<Observer> arrays = new SparseArray<Observer>();
        arrays.put(77, new Observer<String>() {
            @Override
            public void onChanged(String userName) {
                ZMActivity activity = getActivity();
                // A missing name or a missing activity is reported and the toast is skipped; there
                // is nothing to format it with.
                if (userName == null || activity == null) {
                    ErrorReporter.report("CMD_VIDEO_PARTICIPANT_UNMUTE_LATE");
                    return;
                }
                final String toastText = activity.getString(
                        R.string.zm_msg_video_xxx_will_start_video_later, userName);
                // The toast's vertical offset comes from JanusSession's UI state, so without that
                // view model no toast is shown.
                JanusSession session = (JanusSession) ConfViewModelFactory.getInstance()
                        .getViewModel(activity, JanusSession.class.getName());
                if(session==null){
                    return;
                }
                ZmToast.show(activity.getApplicationContext(), toastText, Toast.LENGTH_LONG, null, 0, session.getUIState().getToastOffset());

            }
        });
        arrays.put(95, new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                // Unlike most observers here, a null payload is not reported but throws
                // NullPointerException with the command label as its message.
                Objects.requireNonNull(userVideoKey, "CMD_USER_PROMPT_RECLAIM_HOST");
                onReclaimHost(userVideoKey.getUserId());
            }
        });
        arrays.put(46, new Observer<UserVideoKey>() {
            @Override
            public void onChanged(UserVideoKey userVideoKey) {
                Objects.requireNonNull(userVideoKey, "CMD_USER_NAME_CHANGED");
                ZMLog.d(getLogTag(), "CMD_USER_NAME_CHANGED");
                TraceUtils.trace("CMD_USER_NAME_CHANGED");
                // Only a rename of the local user (the conference instance type and id come from
                // the key) can lead to a tip.
                if (ConfHelper.isMyself(userVideoKey.getConfInstType(), userVideoKey.getUserId())) {
                    // 只有新名字与临时名字不同时才提示
                    ZMActivity activity = getActivity();
                    // Looked up in the default conference instance, not in the instance type
                    // carried by the key.
                    CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(userVideoKey.getUserId());
                    // The tip needs all four conditions: the user exists, the activity is alive,
                    // prompts are not suppressed, and the stored temporary screen name differs
                    // from the user's current screen name.
                    if(user!=null
                            && activity!=null
                            &&  !ConfHelper.isPromptSuppressed()
                            && !ZmStringUtils.isSameString(ConfDataHelper.getInstance().getTempScreenName(), user.getScreenName())) {
                        String message = activity.getString(R.string.zm_tip_title_name_is_changed_338890, ZmStringUtils.safeString(user.getScreenName()));
                        NormalMessageTip normalMessageTip =
                                new NormalMessageTip.Builder(TipMessageType.TIP_CHANGE_NAME.name())
                                        .setTitle(message).build();
                        TipMessageHelper.showTip(activity.getSupportFragmentManager(), normalMessageTip.getId(),
                                normalMessageTip);
                        // Clears the stored temporary name once the tip is shown, so the next
                        // rename is compared against the cleared value rather than the old name.
                        ConfDataHelper.getInstance().setTempScreenName("");
                    }
                }
            }
        });
        // Registers all three user command observers in one call.
        observerRegistry.addUserCmdObservers(lifecycleOwner, lifecycleOwner, arrays);

    }

    /**
     * Watches scene changes. The Boolean payload is only null-checked; when the session reports a
     * special scene, the bandwidth-limit alert is closed.
     */
    private void observeSceneLiveData(ZMActivity lifecycleOwner) {
        HashMap<ZmSceneLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmSceneLiveDataType.ON_SCENE_CHANGING, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changing) {
                if (changing == null) {
                    ErrorReporter.report("ON_SCENE_CHANGING");
                    return;
                }
                // The view model is looked up with getActivity(), which may be null here because
                // only the payload was checked first.
                RemoteSession session = (RemoteSession) ConfViewModelFactory.getInstance()
                        .getViewModel(getActivity(), RemoteSession.class.getName());
                if (session == null) {
                    ErrorReporter.report("ON_SCENE_CHANGING");
                    return;
                }
                SceneState sceneState = session.getSceneState();
                ZmSceneUIInfo info = sceneState.getSceneUIInfo();
                // Either flag is enough: the scene state itself being special, or the UI info of
                // the target scene being special. A null UI info falls back to the first check
                // alone.
                if (sceneState.isInSpecialScene() || (info != null && info.isSpecialScene())) {
                    dismissAlertDialog(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
                }
            }
        });
        observerRegistry.addSceneObservers(lifecycleOwner, lifecycleOwner, map);
    }

    /**
     * Handles a camera start failure. If the CAMERA permission is missing, it asks the permission
     * activity to request it, passing REQUEST_CAMERA_FOR_VIDEO and a 500L delay. Otherwise it shows
     * a plain start-failed alert. If getActivity() is not a ZmBaseConfPermissionActivity, including
     * when it is null, this throws ClassCastException, and its caller does not catch it.
     */
    private void onStartCameraFailed() {
        ZMActivity activity = getActivity();
        if(activity instanceof ZmBaseConfPermissionActivity){
            ZmBaseConfPermissionActivity permissionActivity = (ZmBaseConfPermissionActivity) activity;
            if(!PermissionUtils.hasPermission(permissionActivity, Manifest.permission.CAMERA)){
                permissionActivity.requestPermission(Manifest.permission.CAMERA, ZmBaseConfPermissionActivity.REQUEST_CAMERA_FOR_VIDEO, 500L);
            } else {
                DialogFactory.showAlert(permissionActivity,
                        R.string.zm_alert_start_camera_failed_title,
                        R.string.zm_alert_start_camera_failed_msg,
                        R.string.zm_btn_ok);
            }
        }else {
            throw new ClassCastException("activity =" + activity);
        }

    }




    /**
     * Observers for conference live data: the local user's video starting, a change of view mode,
     * and a request to close temporary tips.
     */
    private void observeConfLiveData(ZMActivity lifecycleOwner) {
        HashMap<ZmConfLiveDataType, Observer> map = new HashMap<>();
        map.put(ZmConfLiveDataType.MY_VIDEO_STARTED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean started) {
                ZMActivity activity = getActivity();
                if (started == null || activity == null) {
                    ErrorReporter.report("MY_VIDEO_STARTED");
                } else {
                    // Each time the local video starts, virtual background tips are checked with
                    // mode argument 1; a false payload triggers the same check as true.
                    ZmVirtualBackgroundMgr.getInstance().checkShowForceVBTips(activity, 1);
                }
            }
        });
        map.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode changed) {
                ZMActivity activity = getActivity();
                if (changed == null || activity == null) {
                    ErrorReporter.report("ON_CONF_VIEW_MODE_CHANGED");
                    return;
                }
                // Passes the new mode on; only SILENT_VIEW leads to any work.
                onConfViewModeChanged(changed);
            }
        });



        map.put(ZmConfLiveDataType.DISMISS_TEMP_TIPS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ErrorReporter.report("DISMISS_TEMP_TIPS");
                } else {
                    // The payload value is ignored once it is known to be non-null; true and false
                    // both close the tips.
                    dismissTempTips();
                }
            }
        });
        // Registers the three conference live data observers on the shared registry.
        observerRegistry.addConfLiveDataObservers(lifecycleOwner, lifecycleOwner, map);

    }

    /**
     * When the view switches to SILENT_VIEW, closes every dialog this class keeps that should not
     * stay over that view: the unable-to-record alert, the recording reminder, the start-video
     * prompt and the cannot-start-video dialog. Any other mode leaves them alone.
     */
    private void onConfViewModeChanged(ZmConfViewMode changed) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (changed == ZmConfViewMode.SILENT_VIEW) {
            // The field is cleared only if the dialog was showing; a hidden cached instance is
            // kept for reuse by showKmsKeyNotReady.
            if (unableRecordDialog != null && unableRecordDialog.isShowing()) {
                unableRecordDialog.dismiss();
                unableRecordDialog = null;
            }
            // The entry is removed from the map whether or not it is showing, so a later reminder
            // request starts from an empty slot.
            FragmentShowHelper reminderDialog = fragmentDialogs.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
            if (reminderDialog != null && reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            if (startVideoDialog != null && startVideoDialog.isShowing()) {
                startVideoDialog.dismiss();
                startVideoDialog = null;
            }
            CannotStartVideoDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    /**
     * Closes the three kinds of temporary dialog fragments through their static dismiss helpers on
     * the activity's fragment manager.
     */
    private void dismissTempTips() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        TempTipDialog.dismiss(fm);
        ShareStartFailedDialog.dismiss(fm);
        TempNoticeDialog.dismiss(fm);
    }

    /**
     * Registers the archive failure observer separately on observerRegistry; all other dialog live
     * data goes to dialogObserverRegistry in observeConfDialogLiveData.
     */
    private void observeArchiveDialogLiveData(ZMActivity lifecycleOwner) {
        HashMap<ZmConfDialogLiveDataType, Observer> state = new HashMap<>();
        state.put(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG, new Observer<ArchiveErrorInfo>() {
            @Override
            public void onChanged(ArchiveErrorInfo info) {
                // A null payload throws with the event name as its message instead of being
                // reported.
                Objects.requireNonNull(info, "SHOW_ARCHIVE_ERROR_DIALOG");
                showArchiveFailed(info.isBlockingOnly(), info.getErrorType());
            }
        });
        observerRegistry.addConfDialogObservers(lifecycleOwner, lifecycleOwner, state);
    }

    /**
     * Always dismisses the archive description tip first. A dialog is shown only if the status
     * object reports that archiving failed. MeetingUtils decides from the status and the error
     * type whether the error blocks. When the caller asks for blocking errors only and this one
     * does not block, it returns after removing the tip. For example, blockingOnly=true with a
     * non-blocking error gives no dialog, while blockingOnly=false shows it with blocking=false.
     */
    private void showArchiveFailed(boolean blockingOnly, long errorType) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        TipMessageHelper.dismissTip(activity.getSupportFragmentManager(), TipMessageType.TIP_ARCHIVE_DES.name());
        IDefaultConfStatus status = ConfInstManager.getInstance().getConfStatusObj();
        if (status != null && status.isMeetingArchivingFailed()) {
            boolean blocking = MeetingUtils.isArchiveErrorBlocking(status, errorType);
            if (!blocking && blockingOnly) {
                return;
            }
            ArchiveFailedDialog.show(activity, errorType, blocking,
                    MeetingUtils.getArchiveFailedMessage(activity, status, errorType));
        }
    }

    /**
     * Observers that show or hide most of the conference dialogs, each keyed by a
     * ZmConfDialogLiveDataType. They are registered on dialogObserverRegistry rather than
     * observerRegistry.
     */
    private void observeConfDialogLiveData(ZMActivity lifecycleOwner) {
        HashMap<ZmConfDialogLiveDataType, Observer> state = new HashMap<>();
        state.put(ZmConfDialogLiveDataType.SHOW_TOAST_TIP, new Observer<ToastTipInfo>() {
            @Override
            public void onChanged(ToastTipInfo model) {
                ZMActivity activity = getActivity();
                if (model == null || activity == null) {
                    ErrorReporter.report("SHOW_TOAST_TIP");
                } else {
                    // Uses the lifecycle owner's fragment manager, not the activity from
                    // getActivity(), even though the activity was checked above.
                    TipMessageHelper.showToastTip(lifecycleOwner.getSupportFragmentManager(), false, model.getMessage(), false, model.getDuration());
                }
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // No activity check is made before this lookup, so the session may be null. A null
                // session does not stop the tip from being shown.
                RemoteSession session = (RemoteSession) ConfViewModelFactory.getInstance()
                        .getViewModel(getActivity(), RemoteSession.class.getName());
                // A null message works as a hide signal, and in a special scene the tip is removed
                // instead of shown.
                if (message == null || (session != null && session.getSceneState().isInSpecialScene())) {
                    dismissRaiseHandTip();
                    return;
                }
                showRaiseHandTip(message);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_SHARE_START_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                ZMActivity activity = getActivity();
                if (activity == null || errorCode == null) {
                    ErrorReporter.report("SHARE_START_FAILED");
                } else {
                    // The error code and a true flag are passed to the dialog's static show helper
                    // together with the activity's fragment manager.
                    ShareStartFailedDialog.show(activity,
                            activity.getSupportFragmentManager(),
                            errorCode, true);
                }
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP, new Observer<NormalMessageTip>() {
            @Override
            public void onChanged(NormalMessageTip model) {
                ZMActivity activity = getActivity();
                if (model == null || activity == null) {
                    ErrorReporter.report("SHOW_NORMAL_MESSAGE_TIP");
                } else {
                    TipMessageHelper.showTip(activity.getSupportFragmentManager(), model.getId(), model);
                }
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer serialNumber) {
                // Only the serial number is needed; showPollingDocFailed checks the activity
                // itself.
                if (serialNumber == null) {
                    ErrorReporter.report("SHOW_POLLING_RETRIEVE_DOC_FAILED");
                    return;
                }
                showPollingDocFailed(serialNumber);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_SWITCH_CALL_DIALOG, new Observer<ZMSwitchCallConfIntentWrapper>() {
            @Override
            public void onChanged(ZMSwitchCallConfIntentWrapper wrapper) {
                ZMActivity activity = getActivity();
                if (wrapper == null || activity == null) {
                    ErrorReporter.report("SHOW_SWITCH_CALL_DIALOG");
                    return;
                }
                // The bundle keys below are the argument names SwitchCallDialog reads; the
                // fragment is tagged with its class name.
                SwitchCallDialog dlg = new SwitchCallDialog();
                Bundle bundle = new Bundle();
                bundle.putString("screenName", wrapper.getmScreenName());
                bundle.putString("urlAction", wrapper.getmUrlAction());
                bundle.putBoolean("isStart", wrapper.isStart());
                bundle.putBoolean("confidence", wrapper.isConfidence());
                dlg.setArguments(bundle);
                dlg.show(activity.getSupportFragmentManager(), SwitchCallDialog.class.getName());
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, new Observer<PTAppProtos.InvitationItem>() {
            @Override
            public void onChanged(PTAppProtos.InvitationItem result) {
                ZMActivity activity = getActivity();
                if (result == null || activity == null) {
                    ErrorReporter.report("SHOW_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                // The invitation protobuf is passed whole to the incoming-call dialog;
                // HIDE_NEW_INCOMING_CALL_DIALOG and showInvitationDialog later close it by number.
                NewIncomingCallDialog.show(activity, result);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                FragmentActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("SHOW_CANNOT_UNMUTE_DIALOG");
                    return;
                }
                // The Boolean payload is only null-checked; any non-null value shows the dialog.
                CannotUnmuteDialog.show(activity.getSupportFragmentManager());
            }
        });

        state.put(ZmConfDialogLiveDataType.SHOW_CMR_FULL_STORAGE_DIALOG, new Observer<CmrStorageInfo>() {
            @Override
            public void onChanged(CmrStorageInfo dlgData) {
                FragmentActivity activity = getActivity();
                if (dlgData == null || activity == null) {
                    ErrorReporter.report("SHOW_CMR_FULL_STORAGE_DIALOG");
                    return;
                }
                // Logs the storage info's toString before showing, and passes the info and a true
                // flag to the dialog's show method.
                ZMLog.i("showCmrStorageFull", "showCmrStorageFull==" + dlgData.toString());
                new CmrStorageFullDialog().show(activity.getSupportFragmentManager(),
                        CmrStorageFullDialog.class.getName(), dlgData, true);
            }
        });


        state.put(ZmConfDialogLiveDataType.SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ErrorReporter.report("SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE");
                    return;
                }
                // The payload value is not used; every non-null event shows a new privilege error
                // dialog.
                showCmrPrivilegeError();
            }
        });
        // Despite the payload, a non-null value of either true or false leads to the same short
        // toast with the start-camera-failed title.
        state.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUsingToast) {
                ZMActivity activity = getActivity();
                if (isUsingToast == null || activity == null) {
                    ErrorReporter.report("SHOW_START_CAMERA_FAILED_USING_TOAST");
                } else {
                    JanusSession session = (JanusSession) ConfViewModelFactory.getInstance()
                            .getViewModel(activity, JanusSession.class.getName());
                    // Without the session there is no toast offset, so nothing is shown.
                    if(session==null) {
                        return;
                    }
                    ZmToast.show(activity.getApplicationContext(),
                            activity.getString(R.string.zm_alert_start_camera_failed_title), Toast.LENGTH_LONG, null, 0, session.getUIState().getToastOffset());
                }
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isStartVideo) {
                if (isStartVideo == null) {
                    ErrorReporter.report("SHOW_START_CAMERA_FAILED");
                    return;
                }
                // Only the null check uses the payload. onStartCameraFailed may request permission
                // or show an alert, and may throw if the activity is not a permission activity.
                onStartCameraFailed();
            }
        });

        state.put(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                FragmentActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("SHOW_CANNOT_START_VIDEO_DIALOG");
                    return;
                }
                // The Integer payload is passed on as the dialog's argument; the dialog is closed
                // again by onConfViewModeChanged in silent view.
                CannotStartVideoDialog.show(activity.getSupportFragmentManager(), result);
            }
        });

        state.put(ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT, new Observer<DialogFragmentInfo>() {
            @Override
            public void onChanged(DialogFragmentInfo dataModel) {
                if (dataModel == null) {
                    ErrorReporter.report("SHOW_DIALOG_FRAGMENT");
                    return;
                }
                // Goes through showDialogFragment, which keeps one fragment per type and ignores
                // types it does not handle.
                showDialogFragment(dataModel);
            }
        });

        state.put(ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG, new Observer<AlertDialogInfo>() {
            @Override
            public void onChanged(AlertDialogInfo dialogInfo) {
                if (dialogInfo == null) {
                    ErrorReporter.report("SHOW_ALERT_DIALOG");
                    return;
                }
                // The builder in the info is created and shown by showAlertDialog, which replaces
                // any alert of the same type.
                showAlertDialog(dialogInfo);
            }
        });

        state.put(ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                ZMActivity activity = getActivity();
                if (aLong == null || activity == null) {
                    ErrorReporter.report("HIDE_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                // Closes the incoming-call dialog matching the Long payload, the same kind of
                // number that showInvitationDialog passes.
                NewIncomingCallDialog.dismiss(activity, aLong);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_REAL_NAME_CONFIRM_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ErrorReporter.report("SHOW_REAL_NAME_CONFIRM_DIALOG");
                    return;
                }
                RealNameConfirmDialog.show(activity);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                FragmentActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("SHOW_ALERT_FREE_MEETING_DIALOG");
                    return;
                }
                // The Boolean payload is passed through as the dialog's argument.
                FreeMeetingAlertDialog.show(activity.getSupportFragmentManager(), result);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean testPaying) {
                ZMActivity activity = getActivity();
                if (testPaying == null || activity == null) {
                    ErrorReporter.report("SHOW_PAYER_REMINDER_DIALOG");
                    return;
                }
                // The Boolean payload is passed to showPayerReminder, which gives it to
                // PayerReminderDialog.newInstance.
                showPayerReminder(testPaying);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CONF_NOHOST_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long hostID) {
                ZMActivity activity = getActivity();
                if (hostID == null || activity == null) {
                    ErrorReporter.report("SHOW_CONF_NOHOST_DIALOG");
                    return;
                }
                // The host ID is formatted into the no-host message; the fragment is tagged with
                // SimpleMessageDialog's class name.
                SimpleMessageDialog.fromMessage(activity.getString(R.string.zm_msg_conf_no_host, hostID))
                        .show(activity.getSupportFragmentManager(), SimpleMessageDialog.class.getName());
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CLOSE_OTHER_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FragmentActivity activity = getActivity();
                if (aBoolean == null || (activity == null)) {
                    ErrorReporter.report("SHOW_CLOSE_OTHER_MEETING_DIALOG");
                    return;
                }
                CloseOtherMeetingDialog.show(activity.getSupportFragmentManager());
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CONF_KMS_KEY_NOT_READY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ErrorReporter.report("SHOW_CONF_KMS_KEY_NOT_READY_DIALOG");
                    return;
                }
                // The payload is unused; showKmsKeyNotReady reuses one cached dialog and ignores a
                // repeat while it is visible.
                showKmsKeyNotReady();
            }
        });

        // The payload is the fragment tag; the matching HIDE_WAITING_DIALOG event must carry the
        // same tag to close it.
        state.put(ZmConfDialogLiveDataType.SHOW_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                if (tag == null) {
                    ErrorReporter.report("SHOW_WAITING_DIALOG");
                    return;
                }
                showWaitingDialog(tag);
            }
        });

        state.put(ZmConfDialogLiveDataType.HIDE_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                if (tag == null) {
                    ErrorReporter.report("HIDE_WAITING_DIALOG");
                    return;
                }
                dismissWaitingDialog(tag);
            }
        });

        state.put(ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ErrorReporter.report("SHOW_VERIFY_HOST_KEY_DIALOG");
                    return;
                }
                // The payload is unused; showVerifyingHostKey does nothing if its spinner is
                // already up.
                showVerifyingHostKey();
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                ZMActivity activity = getActivity();
                if (isShow == null || activity == null) {
                    ErrorReporter.report("SHOW_CONF_ALLOW_TALK_DIALOG");
                    return;
                }
                // true shows the allow-talk dialog and false dismisses it.
                showAllowTalkDialog(isShow);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO, new Observer<String>() {
            @Override
            public void onChanged(String phoneMessage) {
                // A null phone message is passed through; showAudioConfDialog returns early on
                // null.
                showAudioConfDialog(phoneMessage);
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_CALL_ROOM_FAIL, new Observer<CallRoomFailInfo>() {
            @Override
            public void onChanged(CallRoomFailInfo callInfo) {
                if (callInfo == null) {
                    ErrorReporter.report("SHOW_CALL_ROOM_FAIL");
                    return;
                }
                showCallRoomFail(callInfo);
            }
        });
        // The Boolean payload only signals that requests are waiting; the requests come from
        // LiveTranscriptionViewModel.
        state.put(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                ZMActivity activity = getActivity();
                if (isShow == null || activity == null) {
                    ErrorReporter.report("SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG");
                    return;
                }
                LiveTranscriptionViewModel viewModel = (LiveTranscriptionViewModel) ConfViewModelFactory.getInstance()
                        .getViewModel(activity, LiveTranscriptionViewModel.class.getName());
                if (viewModel != null) {
                    // One dialog is shown per pending request, in list order, and then the
                    // returned list is cleared, so each request is handled once per event. A
                    // missing view model skips both steps.
                    List<LiveTranscriptionRequest> list = viewModel.getPendingRequests();
                    for (LiveTranscriptionRequest request : list) {
                        LiveTranscriptionRequestDialog.show(activity, request);
                    }
                    list.clear();
                }
            }
        });
        state.put(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer userId) {
                if (userId == null) {
                    ErrorReporter.report("SHOW_ASK_START_VIDEO_DLG");
                    return;
                }
                // The Integer is handed to showStartVideoDialog, which uses it as the dialog's
                // title argument.
                showStartVideoDialog(userId);
            }
        });
        // This group alone goes to dialogObserverRegistry.
        dialogObserverRegistry.addConfDialogObservers(lifecycleOwner, lifecycleOwner, state);
    }

    /**
     * Shows a cancelable spinner without a title while the host key is checked. The field doubles
     * as a "pending" flag: it stays set until the user cancels or onMeetingCheckResult calls
     * dismissProgress. A touch outside does not close it, but the back key can.
     */
    public void showVerifyingHostKey() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (progressDialog != null) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling clears the field so a later verification can show a new spinner.
                progressDialog = null;
            }
        });
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(activity.getString(R.string.zm_msg_verifying_hostkey));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

    }



    /**
     * Called by onMeetingCheckResult when the verification status arrives; it does nothing if the
     * spinner was already cancelled.
     */
    private void dismissProgress() {
        if (progressDialog == null)
            return;
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Finds the waiting dialog by the tag used in showWaitingDialog. dismissAllowingStateLoss lets
     * it close even after the activity has saved its state. A fragment under the tag that is not a
     * FragmentShowHelper is left alone.
     */
    private void dismissWaitingDialog(String tag) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment instanceof FragmentShowHelper) {
            ((FragmentShowHelper) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Each call creates a new cancelable waiting fragment with the generic waiting message and
     * adds it under the caller's tag. It does not look for an existing one, so the tag is the only
     * link to dismissWaitingDialog.
     */
    private void showWaitingDialog(String tag) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        WaitingDialogFragment fragment = WaitingDialogFragment.newInstance(R.string.zm_msg_waiting);
        fragment.setCancelable(true);

        fragment.show(fm, tag);

    }

    private void showPollingDocFailed(int serialNumber) {
        Activity activity = getActivity();
        if (activity == null) {
            ErrorReporter.report("showPollingReadDocFailed");
            return;
        }
        // The serial number is formatted into the message; the OK button has an empty listener, so
        // tapping it just closes the dialog.
        String message = activity.getString(R.string.zm_polling_msg_failed_to_fetch_poll, serialNumber);
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity)
                .setMessageText(message)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Goes through showAlertDialog under POLLING_RETRIEVE_DOC_FAILED, so a second failure
        // replaces the first alert instead of stacking on top of it.
        showAlertDialog(new AlertDialogInfo(builder, ZmAlertDialogType.POLLING_RETRIEVE_DOC_FAILED));
    }

    /**
     * Keeps one alert per type. The previous alert for the type is taken out of the map and
     * dismissed if visible, then the builder is created, shown and stored. For example, two CMR
     * timeouts in a row leave one dialog on screen, the second one. Note that a
     * CMR_TIMEOUT_MESSAGE alert does not affect an open POLLING_RETRIEVE_DOC_FAILED alert.
     */
    private void showAlertDialog(AlertDialogInfo dialogInfo) {
        CommonAlertDialog oldAlert = alertDialogs.remove(dialogInfo.getType());
        if (oldAlert != null && oldAlert.isShowing()) {
            oldAlert.dismiss();
        }
        CommonAlertDialog newDialog = dialogInfo.getBuilder().create();
        newDialog.show();
        alertDialogs.put(dialogInfo.getType(), newDialog);
    }

    /**
     * Shows a dialog fragment chosen by type and keeps it in fragmentDialogs. Any old fragment of
     * that type is removed and dismissed before the type is examined, so even an unhandled type
     * closes its predecessor. The interpretation dialog and the recording reminder return early
     * without reaching the common put at the end. The reminder stores itself, and the
     * interpretation dialog is not tracked. An archive reminder needs a String archive name as
     * data and is not tracked when its show helper returns null.
     */
    private void showDialogFragment(DialogFragmentInfo fragmentInfo) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            ErrorReporter.report("showDialogFragment");
            return;
        }
        ZmDialogFragmentType type = fragmentInfo.getType();
        FragmentShowHelper oldFragment = fragmentDialogs.remove(type);
        if (oldFragment != null && oldFragment.isShowing()) {
            oldFragment.dismiss();
        }
        FragmentShowHelper newFragment;
        if (type == ZmDialogFragmentType.RecordControl) {
            newFragment = RecordControlDialog.show(activity
                    .getSupportFragmentManager());
        } else if (type == ZmDialogFragmentType.LiveStreamDialog) {
            newFragment = LiveStreamDialog.show(activity);
        } else if (type == ZmDialogFragmentType.LanguageInterpretationDialog) {
            InterpretationDialogHelper.show(activity);
            return;
        } else if (type == ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED) {
            newFragment = NdiBroadcastStatusDialog.show(activity);
        } else if (type == ZmDialogFragmentType.RECORDING_REMINDER_DIALOG) {
            // When prompts are suppressed, the reminder is skipped; the old one was already
            // dismissed above.
            if (!ConfHelper.isPromptSuppressed()) {
                // The slot for this type was already emptied above, so this second remove normally
                // finds nothing.
                FragmentShowHelper oldf = fragmentDialogs.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
                if (oldf != null && oldf.isShowing()) {
                    oldf.dismiss();
                }
                FragmentShowHelper reminderDialog = RecordingReminderDialog.newInstance();
                reminderDialog.show(activity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                // Stored so onConfViewModeChanged can close it when silent view starts.
                fragmentDialogs.put(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, reminderDialog);
            }
            return;
        } else if (type == ZmDialogFragmentType.ARCHIVE_REMINDER) {
            Object metaData = fragmentInfo.getData();
            // The data must be a String; anything else, including null, shows nothing.
            if (!(metaData instanceof String)) {
                return;
            }
            String archiveName = (String) metaData;
            newFragment = ArchiveReminderDialog
                    .show(activity, archiveName);
            if (null == newFragment) {
                return;
            }
        } else {
            return;
        }
        fragmentDialogs.put(type, newFragment);
    }


    /**
     * Reacts to an assistant admin joining or leaving. A missing status object counts as no
     * assistant admin. Nothing happens in silent mode. If an assistant admin exists, the publish
     * options dialog is shown under the "assistant" key. Otherwise that dialog is closed and a
     * leave tip is shown, unless the tip is already showing or the user is in GR.
     */
    private void onAssistantAdminChanged() {
        IDefaultConfStatus status = ConfInstManager.getInstance().getConfStatusObj();
        // The status is read before the activity check, but it is only used after that check.
        boolean assistantAdminExisting = status == null ? false : status.isAssistantAdminExisting();
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        if (myself != null && myself.inSilentMode()) {
            return;
        }
        if (assistantAdminExisting) {
            PublishOptions.showDialog(activity.getSupportFragmentManager(),
                    "assistant");
        } else {
            PublishOptions.dismiss(activity.getSupportFragmentManager(),
                    "assistant");

            if (!BaseTipFragment
                    .isTipShown(TipMessageType.TIP_ASSISTANT_LEFT.name())
                    && !GRMgr.getInstance().isInGR()) {
                NormalMessageTip normalMessageTip =
                        new NormalMessageTip.Builder(TipMessageType.TIP_ASSISTANT_LEFT.name())
                                .setMessage(activity.getString(R.string.zm_remote_assistant_leave_304234))
                                .build();
                TipMessageHelper.showTip(activity.getSupportFragmentManager(), normalMessageTip.getId(),
                        normalMessageTip);
            }
        }
    }

    /**
     * Same flow as onAssistantAdminChanged but for the remote admin, under the "admin" key. When
     * no remote admin exists, the dialog is closed and the leave tip shown only if existingChanged
     * is true. The one caller here, conference command 181, passes true.
     */
    private void onRemoteAdminChanged(boolean existingChanged) {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        if (myself != null && myself.inSilentMode()) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        IDefaultConfStatus status = ConfInstManager.getInstance().getConfStatusObj();
        boolean isRemoteAdminExisting = status == null ? false : status.isRemoteAdminExisting();

        if (isRemoteAdminExisting) {
            PublishOptions.showDialog(activity.getSupportFragmentManager(),
                    "admin");
        } else {
            if (existingChanged) {
                PublishOptions.dismiss(activity.getSupportFragmentManager(),
                        "admin");

                if (!BaseTipFragment
                        .isTipShown(TipMessageType.TIP_REMOTE_ADMIN_LEFT.name())
                        && !GRMgr.getInstance().isInGR()) {
                    NormalMessageTip normalMessageTip =
                            new NormalMessageTip.Builder(TipMessageType.TIP_REMOTE_ADMIN_LEFT.name())
                                    .setMessage(activity.getString(R.string.zm_msg_meeting_remote_admin_leave_113385))
                                    .build();
                    TipMessageHelper.showTip(activity.getSupportFragmentManager(), normalMessageTip.getId(),
                            normalMessageTip);
                }
            }
        }
    }

    /**
     * Shows a tip when the local user's audio is merged with or separated from another connection.
     * It acts only when the message's sender is the local user in conference instance type 1. Bind
     * versus unbind and host versus co-host of the receiving user pick one of four tips, with the
     * host checks first. For example, isBind true and a receiving user who is host gives
     * TIP_AUDIO_MERGED_BY_HOST. Any other case leaves the message empty and returns.
     */
    private void onHostBindTelNotification(HostBindTelInfo msg) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Both users are wrapped from the native handles carried in the message.
        CmmUser toUser = new CmmUser(msg.getToUser());
        CmmUser fromUser = new CmmUser(msg.getFromUser());
        boolean fromSelf = ConfHelper.isMyself(1, fromUser.getNodeId());
        String tipMessage = "";
        String action = "";
        if (fromSelf) {
            if (msg.isBind() && toUser.isHost()) {
                action = TipMessageType.TIP_AUDIO_MERGED_BY_HOST.name();
                tipMessage = activity.getString(R.string.zm_msg_audio_merged_by_host_116180);
            } else if (msg.isBind() && toUser.isCoHost()) {
                action = TipMessageType.TIP_AUDIO_MERGED_BY_COHOST.name();
                // Co-host tips name the receiving user; host tips use a fixed message.
                tipMessage = activity.getString(R.string.zm_msg_audio_merged_by_cohost_116180, toUser.getScreenName());
            } else if (!msg.isBind() && toUser.isHost()) {
                action = TipMessageType.TIP_AUDIO_SEPARATED_BY_HOST.name();
                tipMessage = activity.getString(R.string.zm_msg_audio_separate_by_host_116180);
            } else if (!msg.isBind() && toUser.isCoHost()) {
                action = TipMessageType.TIP_AUDIO_SEPARATED_BY_COHOST.name();
                tipMessage = activity.getString(R.string.zm_msg_audio_separate_by_cohost_116180, toUser.getScreenName());
            }
        }
        if ("".equals(tipMessage)) {
            return;
        }
        // The action string is also the tip's id, so a tip of the same kind that is already on
        // screen is not shown again.
        if (!BaseTipFragment.isTipShown(action)) {
            NormalMessageTip normalMessageTip =
                    new NormalMessageTip.Builder(action)
                            .setMessage(tipMessage).build();
            TipMessageHelper.showTip(activity.getSupportFragmentManager(), normalMessageTip.getId(),
                    normalMessageTip);

        }
    }

    /**
     * Removes the raise-hand tip by its TipMessageType name, the same id that showRaiseHandTip uses.
     */
    private void dismissRaiseHandTip() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            TipMessageHelper.dismissTip(fm, TipMessageType.TIP_NEW_RAISE_HAND.name());
        }
    }

    /**
     * Shows the raise-hand message as a tip whose id is the TIP_NEW_RAISE_HAND name. That id lets
     * dismissRaiseHandTip remove it later.
     */
    private void showRaiseHandTip(String message) {

        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        NormalMessageTip normalMessageTip =
                new NormalMessageTip.Builder(TipMessageType.TIP_NEW_RAISE_HAND.name())
                        .setMessage(message).build();
        TipMessageHelper.showTip(fm, TipMessageType.TIP_NEW_RAISE_HAND.name(), normalMessageTip);


    }

    /**
     * Logs the user id and hands it to ReclaimHostHelper with the activity's fragment manager.
     */
    private void onReclaimHost(long id) {
        ZMLog.i(getLogTag(), "sinkReclaimHost, userId=%d", id);
        FragmentActivity nonNullActivity = getActivity();
        if (nonNullActivity == null) {
            return;
        }
        ReclaimHostHelper.showReclaimHost(id, nonNullActivity.getSupportFragmentManager());
    }

    /**
     * Observers for conference commands, keyed by command number in a SparseArray. Most of them
     * only check that the Boolean or Long payload is not null, and then run a handler.
     */
    private void observeConfCommands(ZMActivity lifecycleOwner) {

        SparseArray<Observer> state = new SparseArray<Observer>();
        state.put(181, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed == null) {
                    ErrorReporter.report("CMD_CONF_REMOTE_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                onRemoteAdminChanged(true);
            }
        });

        state.put(206, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed == null) {
                    ErrorReporter.report("CMD_CONF_ASSISTANT_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                onAssistantAdminChanged();
            }
        });
        state.put(38, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                ZMActivity activity = getActivity();
                if (changed == null || activity == null) {
                    ErrorReporter.report("CMD_AUTO_SHOW_AUDIO_SELECTION_DLG");
                    return;
                }
                // If MeetingUtils says to skip audio selection for instance type 0, nothing is
                // shown. Otherwise the picker opens only when the conference context enables
                // auto-showing the join-audio dialog.
                if (MeetingUtils.shouldSkipAudioSelection(0, activity)) {
                    return;
                }
                IDefaultConfContext defaultContext = ConfInstManager.getInstance().getConfContext();
                if (defaultContext != null && defaultContext.isAutoShowJoinAudioDialogEnabled()) {
                    // Looked up under AudioViewModel's class name and cast to PipAudioViewModel.
                    PipAudioViewModel pipViewModel = (PipAudioViewModel)
                            ConfViewModelFactory.getInstance().getViewModel(activity, AudioViewModel.class.getName());
                    if (pipViewModel != null) {
                        pipViewModel.showAudioSelection();
                    }
                }
            }
        });
        state.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed == null) {
                    ErrorReporter.report("CMD_CONF_E2E_SECURITY_CODE_CHANGED");
                    return;
                }
                // A security code change refreshes the verify-code sheet without forcing the tip
                // to hide; command 8 is the one caller that passes true.
                updateVerifyCodeSheet(false);
            }
        });

        state.put(222, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed == null) {
                    ErrorReporter.report("CMD_CONF_VIDEO_FOCUS_MODE_ENDING");
                    return;
                }
                onVideoFocusModeEnding();
            }
        });

        state.put(50, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                ZMActivity activity = getActivity();
                if (changed == null || activity == null) {
                    ErrorReporter.report("CMD_CMR_START_TIMEOUT");
                    return;
                }
                // The CMR timeout alert goes through showAlertDialog under its own type, so a
                // repeat replaces the open alert. Its OK listener is empty and only closes it.
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity)
                        .setTitle(R.string.zm_record_msg_start_cmr_timeout)
                        .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(true);
                showAlertDialog(new AlertDialogInfo(
                        builder, ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
            }
        });

        state.put(91, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                ZMActivity activity = getActivity();
                if (changed == null || activity == null) {
                    ErrorReporter.report("CMD_CONF_REMINDER_RECORDING");
                    return;
                }
                // Routes through showDialogFragment, which still checks whether prompts are
                // suppressed before showing the reminder.
                showDialogFragment(new DialogFragmentInfo(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
            }
        });
        state.put(85, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ptAppType) {
                FragmentActivity activity = getActivity();
                if (ptAppType == null || activity == null) {
                    ErrorReporter.report("CMD_CONF_THIRDTIME_PAY_REMIND");
                    return;
                }
                // A true payload shows the third-time pay reminder; false shows the payer reminder
                // with testPaying false.
                if (ptAppType) {
                    ThirdTimePayRemindDialog.showDialog(activity.getSupportFragmentManager());
                } else {
                    showPayerReminder(false);
                }
            }
        });

        state.put(87, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOriginalHost) {
                if (isOriginalHost == null) {
                    ErrorReporter.report("CMD_CONF_MEETING_UPGRADED");
                    return;
                }
                onConfMeetingUpgraded(isOriginalHost);
            }
        });

        state.put(117, new Observer<Long>() {
            @Override
            public void onChanged(Long status) {
                ZMActivity activity = getActivity();
                if (status == null || activity == null) {
                    ErrorReporter.report("CMD_CONF_CALL_OUT_STATUS_CHANGED");
                    return;
                }
                // The Long status is passed to MeetingUtils with instance type 1 and the activity.
                MeetingUtils.onCallOutStatusChanged(1, activity, status);
            }
        });

        state.put(8, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                ZMActivity activity = getActivity();
                if (ready == null || activity == null) {
                    ErrorReporter.report("CMD_CONF_READY");
                    return;
                }
                // On conference ready, the ready prompt is shown if needed. The verify-code sheet
                // is then refreshed with forceHide true when E2E verify codes are enabled.
                ConfReadyPromptDialog.showIfNeeded(activity, true);
                if (MeetingUtils.isE2EVerifyCodeEnabled()) {
                    updateVerifyCodeSheet(true);
                }
            }
        });

        state.put(119, new Observer<Long>() {
            @Override
            public void onChanged(Long status) {
                ZMActivity activity = getActivity();
                if (status == null || activity == null) {
                    ErrorReporter.report("CMD_CONF_VERIFY_HOSTKEY_STATUS");
                    return;
                }
                // The verification status ends the host key spinner; a non-zero value also shows
                // the failure dialog.
                onMeetingCheckResult(status);
            }
        });
        state.put(25, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                ZMActivity activity = getActivity();
                if (status == null || activity == null) {
                    ErrorReporter.report("CMD_USER_NOT_SUPPORT_ANNOTATION_JOINED");
                    return;
                }
                showNonAnnotationJoined();
            }
        });
        state.put(39, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                FragmentActivity activity = getActivity();
                if (status == null || activity == null) {
                    ErrorReporter.report("CMD_AUTO_SHOW_SHARE_PRONOUNS_DLG");
                    return;

                }
                SharePronounsDialog.showDialog(activity.getSupportFragmentManager());
            }
        });
        state.put(40, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                FragmentActivity activity = getActivity();
                // Here the activity must exist: a null activity throws NullPointerException with
                // the command label instead of being reported. The Boolean payload is not checked
                // or used.
                Objects.requireNonNull(activity,"CMD_AUTO_SHOW_DEVICE_WIZARD");
                ZMLog.i(getLogTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD");
                DeviceTestActionSheet.show(activity.getSupportFragmentManager());
            }
        });
        // Registers every conference command observer above in one call.
        observerRegistry.addConfCmdObservers(lifecycleOwner, lifecycleOwner, state);
    }

    /**
     * When focus mode ends, shows an ending tip if ConfHelper allows it. Otherwise it falls back
     * to VideoFocusModeHelper with mode argument 4.
     */
    private void onVideoFocusModeEnding() {
        ZMLog.i(getLogTag(), "onVideoFocusModeEnding");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ConfHelper.canShowFocusModeTip()) {
            NormalMessageTip normalMessageTip =
                    new NormalMessageTip.Builder(
                            TipMessageType.TIP_FOCUS_MODE_ENDING.name())
                            .setMessage(activity.getString(R.string.zm_tip_focus_mode_is_ending_293661))
                            .build();
            TipMessageHelper.showTip(activity.getSupportFragmentManager(), normalMessageTip.getId(),
                    normalMessageTip);
        } else {
            VideoFocusModeHelper.show(activity.getSupportFragmentManager(), 4);
        }
    }

    /**
     * Builds and shows a new cancelable alert on every call; it is not kept in a field, so repeats
     * can stack.
     */
    private void showNonAnnotationJoined() {
        ZMActivity nonNullActivity = getActivity();
        if (nonNullActivity == null) {
            return;
        }
        new CommonAlertDialog.Builder(nonNullActivity)
                .setCancelable(true)
                .setMessage(R.string.zm_alert_non_annotation_joined)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * Closes the free-meeting, third-time pay and upgrade dialogs first, so they do not stay over
     * the result. Then it shows one paid-meeting message. The upgrade success text is used when
     * the context says this free meeting can be upgraded. Otherwise the original host gets the
     * paid-meeting start reminder and anyone else gets the host-paid reminder. Each message has
     * its own tag.
     */
    private void onConfMeetingUpgraded(boolean isOriginalHost) {
        ZMLog.i(getLogTag(), "onConfMeetingUpgraded isOriginalHost=%b", isOriginalHost);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        FreeMeetingAlertDialog.dismiss(fm);
        ThirdTimePayRemindDialog.dismiss(fm);
        UpgradeFreeMeetingDialog.dismiss(fm);

        IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
        FragmentShowHelper fragment;
        String tag;
        if (context != null && context.canUpgradeThisFreeMeeting()) {
            fragment = SimpleMessageDialog.newInstance(R.string.zm_msg_upgrade_free_meeting_success_15609, R.string.zm_msg_host_paid_title);
            tag = "SimpleMessageDialog.msg_conf_free_meeting_start_reminder";
        } else if (isOriginalHost) {
            fragment = SimpleMessageDialog.newInstance(R.string.zm_msg_conf_paid_meeting_start_reminder, R.string.zm_msg_host_paid_title);
            tag = "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder";
        } else {
            fragment = SimpleMessageDialog.newInstance(R.string.zm_msg_conf_host_paid_reminder, R.string.zm_msg_host_paid_title);
            tag = "SimpleMessageDialog.msg_conf_host_paid_reminder";
        }
        fragment.show(fm, tag);
    }

    /**
     * Shows or dismisses the allow-talk dialog through its static helpers; a missing activity is
     * reported.
     */
    private void showAllowTalkDialog(boolean isShow) {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            ErrorReporter.report("showAllowTalkDialog");
            return;
        }
        if (isShow) {
            AllowTalkDialog.show(activity.getSupportFragmentManager());
        } else {
            AllowTalkDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    /**
     * Creates a new CMR privilege error dialog on each call. It is held only in a local variable
     * that hides the field of the same name, so onConfViewModeChanged does not close it. It can be
     * cancelled with back but not by touching outside.
     */
    private void showCmrPrivilegeError() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonAlertDialog unableRecordDialog = new CommonAlertDialog.Builder(activity)
                .setTitle(R.string.zm_record_msg_start_cmr_error_5537)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        unableRecordDialog.setCancelable(true);
        unableRecordDialog.setCanceledOnTouchOutside(false);
        unableRecordDialog.show();
    }

    /**
     * Builds the unable-to-record dialog once into the field and reuses it. A call made while it
     * is showing does nothing. It cannot be cancelled, so the OK button, which has a null
     * listener, closes it. It is dismissed and rebuilt after silent view starts.
     */
    private void showKmsKeyNotReady() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (unableRecordDialog == null) {
            unableRecordDialog = new CommonAlertDialog.Builder(activity)
                    .setVerticalLayout(true)
                    .setMessage(R.string.zm_msg_unable_to_record_114474)
                    .setTitle(R.string.zm_title_unable_to_record_114474)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        } else {
            if (unableRecordDialog.isShowing()) {
                return;
            }
        }

        unableRecordDialog.show();
    }

    /**
     * Ends the host key verification started by showVerifyingHostKey: the spinner is always
     * closed. A status of 0 ends there, and any other value shows HostKeyVerifyFailedDialog.
     */
    private void onMeetingCheckResult(long hostKeyStatus) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissProgress();
        if (hostKeyStatus != 0) {
            HostKeyVerifyFailedDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Refreshes the in-meeting verify-code sheet if it is attached under its tag. The verify-code
     * tip is updated only while the conference is connected. forceHide is passed to the tip
     * helper: true from the conference-ready command, false from a security code change.
     */
    private void updateVerifyCodeSheet(boolean forceHide) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ZmNewInMeetingVerifyCodeSheet verifyCodeSheet = (ZmNewInMeetingVerifyCodeSheet) activity.getSupportFragmentManager().findFragmentByTag(
                "ZmNewInMeetingVerifyCodeSheet");
        if (verifyCodeSheet != null && verifyCodeSheet.isAdded()) {
            verifyCodeSheet.refresh();
        }
        if (ConfInstManager.getInstance().getConfInfo().isConfConnected()) {
            VerifyCodeTipHelper.update(activity.getSupportFragmentManager(), forceHide);
        }
    }

    /**
     * Shows the telephone info text in a cancelable audio conference alert. A null text returns
     * before the activity is even looked up.
     */
    private void showAudioConfDialog(String content) {
        if (content == null) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonAlertDialog dlg = new CommonAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_audio_conference)
                .setContent(content)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dlg.show();
    }

    /**
     * Closes the calling-room dialog, then offers a call-back in an alert that cannot be
     * cancelled. Choosing call back shows a waiting-to-join toast with the room device's display
     * name. It then broadcasts a CallOutParam with the device address and the original call type,
     * wrapped in a PtBroadcastMessage of type 2, through the application instance.
     */
    private void showCallRoomFail(CallRoomFailInfo callInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CallingRoomDialog.dismiss(activity.getSupportFragmentManager());
        new CommonAlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.zm_sip_callout_failed_27110)
                .setMessage(R.string.zm_msg_call_back_103311)
                .setPositiveButton(R.string.zm_lbl_context_menu_call_back, (dialog, which) -> {
                    onInvitationSent(callInfo.getRoomDevice().getDisplayName());
                    CallOutParam messages =
                            new CallOutParam(callInfo.getRoomDevice().getAddress(), callInfo.getCallType());
                    ZmPtBroadCastReceiver
                            .sendBroadcast(VideoBoxApplication.getNonNullInstance(), new PtBroadcastMessage(2, messages));
                })
                .setNegativeButton(R.string.zm_btn_cancel, null).create().show();
    }

    /**
     * Creates a new PayerReminderDialog with the testPaying flag and tags it with its class name.
     */
    private void showPayerReminder(boolean testPaying) {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PayerReminderDialog.newInstance(testPaying).show(activity.getSupportFragmentManager(),
                PayerReminderDialog.class.getName());
    }

    /**
     * Closes and forgets the alert kept for this type; used when a special scene starts to remove
     * the bandwidth-limit alert.
     */
    private void dismissAlertDialog(ZmAlertDialogType type) {
        Dialog dialog = alertDialogs.remove(type);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Decodes the event data as an InvitationItem protobuf for event types 1 and 2. A parse
     * failure is logged and leaves item null, which the two handlers treat as "do nothing". Other
     * event types are ignored. Type 1 closes the matching incoming-call dialog and type 2 shows a
     * declined toast.
     */
    private void onPtCommonEvent(PtCommonEvent ptCommonEventParam) {
        ZMLog.d(getLogTag(), "onPtCommonEvent ptCommonEventParam=%s ", ptCommonEventParam.toString());

        PTAppProtos.InvitationItem item = null;
        switch (ptCommonEventParam.getEventType()) {
            case 1:
                try {
                    item = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getData());
                } catch (InvalidProtocolBufferException ex) {
                    ZMLog.e(getLogTag(), ex, "parse InvitationItem failed!");
                }
                showInvitationDialog(item);
                break;
            case 2:
                try {
                    item = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getData());
                } catch (InvalidProtocolBufferException ex) {
                    ZMLog.e(getLogTag(), ex, "parse InvitationItem failed!");
                }
                onCallDeclined(item);
                break;
        }
    }
    /**
     * Closes the incoming-call dialog matching this invitation's meeting number; a missing
     * activity or item ends the call early.
     */
    private void showInvitationDialog(PTAppProtos.InvitationItem calloutJoin) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(calloutJoin==null) {
            return;
        }
        NewIncomingCallDialog.dismiss(activity, calloutJoin.getMeetingNumber());
    }

    /**
     * Shows a toast when a callee did not pick up. If the item's timeout flag is set it uses the
     * timeout-decline text, otherwise the did-not-answer text, both with the screen name from the
     * item. The toast lasts 3000L and is placed according to whether the scene is special. An
     * empty or null name shows nothing.
     */
    private void onCallDeclined(PTAppProtos.InvitationItem invitationItem) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(invitationItem ==null) {
            return;
        }
        RemoteSession session = (RemoteSession) ConfViewModelFactory.getInstance().getViewModel(activity, RemoteSession.class.getName());
        if(session==null) {
            ErrorReporter.report("onCallDeclined");
            return;
        }
        String calleeName = invitationItem.getFromUserScreenName();
        if (!ZmStringUtils.isEmptyOrNull(calleeName)) {
            final String toastText = invitationItem.getIsTimeOut() ? activity.getString(
                    R.string.zm_msg_xxx_is_timeout_decline_134181, calleeName)
                    : activity.getString(R.string.zm_msg_xxx_did_not_answer_93541,
                    calleeName);
            TipMessageHelper.showToastTip(activity.getSupportFragmentManager(), session.getSceneState().isInSpecialScene(),
                    toastText, false, 3000L);
        }
    }

    /**
     * Shows a waiting-to-join toast for the invited name. It is called from the UI command and
     * from the call-back button in showCallRoomFail. It passes duration 0L and the special-scene
     * flag from the session.
     */
    private void onInvitationSent(String name) {

        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ZmStringUtils.isEmptyOrNull(name)) {
            RemoteSession session = (RemoteSession) ConfViewModelFactory.getInstance()
                    .getViewModel(activity, RemoteSession.class.getName());
            if(session==null) {
                ErrorReporter.report("PT_INVITATION_SENT");
                return;
            }
            final String toastText = activity.getString(R.string.zm_msg_conf_waiting_to_join, name);
            TipMessageHelper.showToastTip(activity.getSupportFragmentManager(), session.getSceneState().isInSpecialScene(),
                    toastText, false, 0L);
        }
    }

    /**
     * Observers for UI commands keyed by ZmConfUICmdType, covering audio status, view-only talk,
     * webinar registration and roles, backstage, free meeting upgrade, invitations, common PT
     * events and telephone binding.
     */
    private void observeConfUICmds(ZMActivity lifecycleOwner) {
        HashMap<ZmConfUICmdType, Observer> state = new HashMap<>();
        state.put(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                ZMActivity activity = getActivity();
                if (status == null || activity == null) {
                    ErrorReporter.report("MY_AUDIO_STATUS_CHANGED");
                } else {
                    MeetingUtils.onMyAudioStatusChanged(activity, status);
                }
            }
        });
        state.put(ZmConfUICmdType.MY_VIEW_ONLY_TALK_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer nType) {
                if (nType == null) {
                    ErrorReporter.report("MY_VIEW_ONLY_TALK_CHANGED");
                    return;
                }
                // Only status 30 opens the allow-talk dialog; any other value, for example 0,
                // closes it.
                showAllowTalkDialog(nType == 30);
            }
        });
        state.put(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result == null) {
                    ErrorReporter.report("JB_WEBINAR_NEED_REGISTER");
                    return;
                }
                onWebinarNeedRegister(result);
            }
        });
        state.put(ZmConfUICmdType.ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT, new Observer<BackstageResult>() {
            @Override
            public void onChanged(BackstageResult result) {
                if (result == null) {
                    ErrorReporter.report("ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT");
                    return;
                }
                // After the local user successfully leaves backstage, the recording reminder is
                // shown if the record manager says a recording disclaimer is needed. Joining, or a
                // failed leave, does nothing.
                if (!result.isJoin() && result.isSuccess()) {
                    RecordMgr recordMgr = ConfInstManager.getInstance().getDefaultConfInst().getRecordMgr();
                    if (recordMgr != null && recordMgr.needPromptRecordingDisclaimer()) {
                        showDialogFragment(new DialogFragmentInfo(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
                    }
                }
            }
        });
        state.put(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                FragmentActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("CHANGE_WEBINAR_ROLE_RECEIVE");
                    return;
                }
                WebinarRoleChangeDialog.show(activity.getSupportFragmentManager());
            }
        });
        state.put(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                FragmentActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("UPGRADE_THIS_FREE_MEETING");
                    return;
                }
                // The Integer payload is passed as the upgrade dialog's argument.
                UpgradeFreeMeetingDialog.show(activity.getSupportFragmentManager(), result);
            }
        });
        state.put(ZmConfUICmdType.PT_INVITATION_SENT, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                ZMActivity activity = getActivity();
                if (result == null || (activity == null)) {
                    ErrorReporter.report("PT_INVITATION_SENT");
                } else {
                    onInvitationSent(result);
                }
            }
        });
        state.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEvent>() {
            @Override
            public void onChanged(PtCommonEvent result) {
                if (result == null) {
                    ErrorReporter.report("PT_COMMON_EVENT");
                    return;
                }
                onPtCommonEvent(result);
            }
        });
        state.put(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new Observer<HostBindTelInfo>() {
            @Override
            public void onChanged(HostBindTelInfo result) {
                if (result == null) {
                    ErrorReporter.report("HOST_BIND_TEL_NOTIFICATION");
                    return;
                }
                onHostBindTelNotification(result);
            }
        });
        observerRegistry.addConfUICmdObservers(lifecycleOwner, lifecycleOwner, state);
    }

    /**
     * A false flag shows the register info form instead of a registration request. For true, a
     * missing context or a logged-in conference or PT user gets WebinarRegisterDialog. Otherwise
     * PluginHandle is shown with the activity. The activity check happens only on the true path;
     * showRegisterInfoDialog checks it itself.
     */
    private void onWebinarNeedRegister(boolean needRegister) {
        if (!needRegister) {
            showRegisterInfoDialog();
            return;
        }
        final ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
        if (context == null || context.isConfUserLogin() || context.isPTLogin()) {
            showWebinarRegisterDialog();
        } else {
            PluginHandle.show(activity);
        }
    }

    private void showWebinarRegisterDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            new WebinarRegisterDialog()
                    .show(fm, WebinarRegisterDialog.class.getName());
        }
    }

    /**
     * Fills the form with the context's screen name and email. If a value is null or empty, the
     * stored "screen_name" or "email" preference is read instead, with "" as the default, so the
     * form gets non-null strings even without a context.
     */
    private void showRegisterInfoDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            IDefaultConfContext context = ConfInstManager.getInstance().getConfContext();
            String myName = null;
            String myEmail = null;
            if (context != null) {
                myName = context.getMyScreenName();
                myEmail = context.getMyEmail();
            }
            if (ZmStringUtils.isEmptyOrNull(myName)) {
                myName = PreferenceUtil.readStringValue("screen_name", "");
            }
            if (ZmStringUtils.isEmptyOrNull(myEmail)) {
                myEmail = PreferenceUtil.readStringValue("email", "");
            }
            WebinarRegisterInfoFragment.show(fm, myName, myEmail);
        }
    }

    /**
     * Gives the base class and this class's log calls their common tag.
     */
    @Override
    protected String getLogTag() {
        return TAG;
    }
}
