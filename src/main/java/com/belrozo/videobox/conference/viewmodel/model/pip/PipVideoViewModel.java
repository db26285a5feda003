/*
 * The video view model: starts my video on the conference engine. When the camera cannot be
 * started, the failure goes out as an event, as a toast or as the start-camera-failed prompt
 * (which asks for the camera permission when it is missing).
 */
package com.belrozo.videobox.conference.viewmodel.model.pip;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.VideoViewModel;

public class PipVideoViewModel extends VideoViewModel {
    public void startMyVideo(boolean toastOnFailure) {
        if (!ConfInstManager.getInstance().getDefaultConfInst().startMyVideo()) {
            ConfObserverRegistry.post(toastOnFailure ? ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST
                    : ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED, true);
        }
    }
}
