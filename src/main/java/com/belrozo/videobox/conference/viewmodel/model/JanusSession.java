/*
 * The meeting screen's own state: its UI state, where in-meeting toasts are placed.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.libtools.lifecycle.viewmodel.ZmBaseViewModel;

public class JanusSession extends ZmBaseViewModel {
    private final UIState uiState = new UIState();

    public UIState getUIState() {
        return uiState;
    }

    @Override
    protected String getTag() {
        return "JanusSession";
    }

    /** The meeting screen's UI state: the distance of toasts from the bottom (above the toolbar). */
    public static class UIState {
        private int toastOffset;

        public int getToastOffset() {
            return toastOffset;
        }

        public void setToastOffset(int toastOffset) {
            this.toastOffset = toastOffset;
        }
    }
}
