/*
 * An alert to show: its builder and its kind (one alert of a kind is kept at a time).
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

import us.zoom.uicommon.dialog.CommonAlertDialog;

public class AlertDialogInfo {
    private final CommonAlertDialog.Builder builder;
    private final ZmAlertDialogType type;

    public AlertDialogInfo(CommonAlertDialog.Builder builder, ZmAlertDialogType type) {
        this.builder = builder;
        this.type = type;
    }

    public CommonAlertDialog.Builder getBuilder() {
        return builder;
    }

    public ZmAlertDialogType getType() {
        return type;
    }
}
