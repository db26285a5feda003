/*
 * The meeting's video view model; ConfViewModelFactory keeps it as PipVideoViewModel.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;

public class VideoViewModel extends ZmBaseViewModel {
    @Override
    protected String getTag() {
        return "VideoViewModel";
    }
}
