/*
 * A dialog fragment to show: its kind and the data it needs (an archive name, or none).
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.ZmDialogFragmentType;

public class DialogFragmentInfo {
    private final ZmDialogFragmentType type;
    private final Object data;

    public DialogFragmentInfo(ZmDialogFragmentType type, @Nullable Object data) {
        this.type = type;
        this.data = data;
    }

    public ZmDialogFragmentType getType() {
        return type;
    }

    @Nullable
    public Object getData() {
        return data;
    }
}
