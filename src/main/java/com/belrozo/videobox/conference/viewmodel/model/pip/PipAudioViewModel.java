/*
 * The audio view model: holds whether the audio selection (how to join the meeting's audio) is
 * asked for, for the meeting screen's audio sheet.
 */
package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.conference.viewmodel.model.AudioViewModel;

public class PipAudioViewModel extends AudioViewModel {
    private final MutableLiveData<Boolean> audioSelection = new MutableLiveData<>(false);

    public void showAudioSelection() {
        audioSelection.setValue(true);
    }

    public LiveData<Boolean> getAudioSelection() {
        return audioSelection;
    }
}
