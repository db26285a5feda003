/*
 * Gives the meeting activity's view models by class name: each is created once per activity (in
 * its ViewModelStore) and kept under the name asked for. VideoViewModel and AudioViewModel are kept
 * as their picture-in-picture kinds, PipVideoViewModel and PipAudioViewModel, which callers take
 * them as. An unknown name or a missing activity gives null.
 */
package com.belrozo.videobox.conference.viewmodel;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.conference.viewmodel.model.AudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.JanusSession;
import com.belrozo.videobox.conference.viewmodel.model.LiveTranscriptionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteSession;
import com.belrozo.videobox.conference.viewmodel.model.VideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.VideoSceneModel;

import java.util.HashMap;
import java.util.Map;

public final class ConfViewModelFactory {
    private static final ConfViewModelFactory INSTANCE = new ConfViewModelFactory();
    private final Map<String, Class<? extends ViewModel>> models = new HashMap<>();

    private ConfViewModelFactory() {
        models.put(JanusSession.class.getName(), JanusSession.class);
        models.put(RemoteSession.class.getName(), RemoteSession.class);
        models.put(LiveTranscriptionViewModel.class.getName(), LiveTranscriptionViewModel.class);
        models.put(VideoSceneModel.class.getName(), VideoSceneModel.class);
        models.put(VideoViewModel.class.getName(), PipVideoViewModel.class);
        models.put(AudioViewModel.class.getName(), PipAudioViewModel.class);
    }

    public static ConfViewModelFactory getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Object getViewModel(@Nullable FragmentActivity activity, String className) {
        Class<? extends ViewModel> type = models.get(className);
        if (activity == null || type == null) {
            return null;
        }
        return new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(className, type);
    }
}
