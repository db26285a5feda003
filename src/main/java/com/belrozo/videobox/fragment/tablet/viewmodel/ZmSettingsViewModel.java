/*
 * Holds settings-screen state as LiveData: the selected page index and the muted, video and
 * sharing flags. Views observe the getters; setPageIndex and the three toggles write through
 * setValue, so they must run on the main thread. A flag that was never set becomes false on its
 * first toggle, not true, and after that flips on every call.
 */
package com.belrozo.videobox.fragment.tablet.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;

public class ZmSettingsViewModel extends ZmBaseViewModel {
    @NonNull
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> muted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sharingOn = new MutableLiveData<>();

    @NonNull
    public MutableLiveData<Boolean> getMuted() {
        return muted;
    }

    public void setPageIndex(int indexNew) {
        // Every call dispatches to observers, even when the index is unchanged.
        pageIndex.setValue(indexNew);
    }

    @NonNull
    public MutableLiveData<Boolean> getVideoOn() {
        return videoOn;
    }
    @NonNull
    public MutableLiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    @NonNull
    public MutableLiveData<Boolean> getSharingOn() {
        return sharingOn;
    }

    /*
     * 切换状态；尚未设置过值时置为 false
     */
    public void toggleMuted() {
        // Example: unset gives false, then true, then false on the following calls.
        Boolean current = muted.getValue();
        if (current == null) {
            muted.setValue(false);
        } else {
            muted.setValue(!current);
        }
    }

    public void toggleVideoOn() {
        // Same rule as toggleMuted: the first toggle of an unset value yields false.
        Boolean current = videoOn.getValue();
        if (current == null) {
            videoOn.setValue(false);
        } else {
            videoOn.setValue(!current);
        }
    }

    @Override
    protected String getTag() {
        return "ZmSettingsViewModel";
    }

    public void toggleSharingOn() {
        // Same rule: unset becomes false, and later calls flip the stored value.
        Boolean current = sharingOn.getValue();
        if (current == null) {
            sharingOn.setValue(false);
        } else {
            sharingOn.setValue(!current);
        }
    }
}
