/*
 * The meeting's scene: the active speaker's video above the gallery of everyone's videos. It
 * creates the two video proxies, binds their views and registers their observers for the life of
 * its view; the gallery is subscribed to the meeting's users when the scene starts, when the
 * conference is ready (command 8), when someone joins or leaves (the layout update, user command
 * 59) and whenever the scene refreshes; toasts are placed above the gallery; the active video stops with the scene, restarts
 * with it, and lets its view go with it.
 */
package com.belrozo.videobox.conference.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfObserverRegistry;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelFactory;
import com.belrozo.videobox.conference.viewmodel.model.JanusSession;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ActiveUserVideoViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.UserVideoGalleryViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.scene.VideoSceneModel;

import us.zoom.videomeetings.R;

public class ZmConfSceneFragment extends Fragment {
    private static final String TAG = "ZmConfSceneFragment";
    private ActiveUserVideoViewProxy<ZmActiveUserVideoView> activeVideo;
    private UserVideoGalleryViewProxy<ZmUserVideoGalleryView> gallery;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_conf_scene, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        activeVideo = new ActiveUserVideoViewProxy<>(TAG);
        activeVideo.bindView(view.findViewById(R.id.activeVideoView));
        activeVideo.registerObservers(activity, getViewLifecycleOwner());
        ZmUserVideoGalleryView galleryView = view.findViewById(R.id.galleryVideoView);
        gallery = new UserVideoGalleryViewProxy<>(TAG);
        gallery.bindView(galleryView);
        gallery.registerObservers(activity, getViewLifecycleOwner());

        SparseArray<Observer> confReady = new SparseArray<>();
        confReady.put(8, ready -> gallery.refreshSubscription());
        new ConfObserverRegistry().addConfCmdObservers(activity, getViewLifecycleOwner(), confReady);
        SparseArray<Observer> joinOrLeave = new SparseArray<>();
        joinOrLeave.put(59, key -> gallery.refreshSubscription());
        new ConfObserverRegistry().addUserCmdObservers(activity, getViewLifecycleOwner(), joinOrLeave);

        ConfViewModelFactory models = ConfViewModelFactory.getInstance();
        VideoSceneModel scene = (VideoSceneModel) models.getViewModel(activity, VideoSceneModel.class.getName());
        scene.getSceneRefresh().observe(getViewLifecycleOwner(), refresh -> gallery.refreshSubscription());
        JanusSession session = (JanusSession) models.getViewModel(activity, JanusSession.class.getName());
        galleryView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                session.getUIState().setToastOffset(bottom - top));
    }

    @Override
    public void onStart() {
        super.onStart();
        gallery.refreshSubscription();
        activeVideo.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        activeVideo.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activeVideo.onDestroy();
    }
}
