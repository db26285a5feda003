/*
 * The meeting's audio view model; ConfViewModelFactory keeps it as PipAudioViewModel.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;

public class AudioViewModel extends ZmBaseViewModel {
    @Override
    protected String getTag() {
        return "AudioViewModel";
    }
}
