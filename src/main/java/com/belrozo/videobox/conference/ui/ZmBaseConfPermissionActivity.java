/*
 * Base of the meeting activity: asks for a runtime permission after a delay (so the meeting's
 * screen settles first), and when the camera permission asked for my video (request 1015) is
 * granted, starts my video again (a second failure shows as a toast).
 */
package com.belrozo.videobox.conference.ui;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelFactory;
import com.belrozo.videobox.conference.viewmodel.model.VideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;

import us.zoom.uicommon.activity.ZMActivity;

public class ZmBaseConfPermissionActivity extends ZMActivity {
    public static final int REQUEST_CAMERA_FOR_VIDEO = 1015;

    public void requestPermission(String permission, int requestCode, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing()) {
                ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
            }
        }, delayMs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_FOR_VIDEO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((PipVideoViewModel) ConfViewModelFactory.getInstance().getViewModel(this, VideoViewModel.class.getName()))
                    .startMyVideo(true);
        }
    }
}
