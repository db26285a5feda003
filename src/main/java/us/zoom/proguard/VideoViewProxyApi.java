/*
 * What the meeting's scene does with the proxy of one user's video view.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public interface VideoViewProxyApi {
    void registerObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner);

    void restartRunning();

    void setConfUnits(List<ConfUnitData> confUnits);

    void setUserKey(UserVideoKey userKey);

    void setEnabled(boolean enabled);

    void refresh();

    void notifyWatermarkStatusChanged();

    UserVideoKey getUserKey();

    void onStop();

    void onDestroy();
}
