/*
 * How the meeting screen shows the conference: the normal conference view, or the silent view of
 * a user waiting outside it (dialogs about the meeting's content are closed there).
 */
package com.belrozo.videobox.conference.model.data;

public enum ZmConfViewMode {
    CONF_VIEW,
    SILENT_VIEW
}
