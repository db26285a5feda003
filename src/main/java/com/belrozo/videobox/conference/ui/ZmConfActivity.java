/*
 * The meeting screen, started by intent (extra "screen_name" names the user; else the stored
 * screen name). It shows the meeting's dialogs, tips and toasts through ConfDialogUIProxy and the
 * audio selection when the audio view model asks for it, shows
 * the meeting's scene (ZmConfSceneFragment: the active speaker and the gallery), and, once the
 * scene is up (its views exist only from the activity's start on), joins the meeting on the
 * conference engine, which then reports what happens in it.
 */
package com.belrozo.videobox.conference.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.proxy.ConfDialogUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelFactory;
import com.belrozo.videobox.conference.viewmodel.model.AudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class ZmConfActivity extends ZmBaseConfPermissionActivity {
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    public static final String TAG_AUDIO_SELECTION = "AudioSelection";
    private final ConfDialogUIProxy dialogUIProxy = new ConfDialogUIProxy();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUIProxy.registerObservers(this);
        PipAudioViewModel audio = (PipAudioViewModel) ConfViewModelFactory.getInstance().getViewModel(this, AudioViewModel.class.getName());
        audio.getAudioSelection().observe(this, asked -> {
            if (asked && FragmentShowHelper.shouldShow(getSupportFragmentManager(), TAG_AUDIO_SELECTION, null)) {
                SimpleMessageDialog.newInstance(R.string.zm_msg_audio_selection, R.string.zm_title_audio_selection)
                        .show(getSupportFragmentManager(), TAG_AUDIO_SELECTION);
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ZmConfSceneFragment(), ZmConfSceneFragment.class.getName()).commitNow();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_SCREEN_NAME);
            ConfInstManager.getInstance().joinConf(name != null ? name
                    : PreferenceUtil.readStringValue("screen_name", getString(R.string.zm_lbl_me)));
        }
    }
}
