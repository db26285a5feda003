/*
 * When OK is pressed on the block confirmation, builds the block-user JSON for the author of the
 * stored row through the adapter, sends it with the shared socket client and closes the dialog.
 */
package app.lecture;

import android.content.DialogInterface;

import com.privitia.lecturecapturelib.activities.VCNativeActivity;

import org.json.JSONException;

class BlockUserDialogListener implements DialogInterface.OnClickListener {
    MenuItemClickListener menuItemClickListener;

    BlockUserDialogListener(MenuItemClickListener clickListener) {
        menuItemClickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = null;
        try {
            message = menuItemClickListener.chatAdapter.buildBlockUserJson(menuItemClickListener.position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VCNativeActivity.instance.socketClient.sendMessage(message);
        dialog.dismiss();
    }
}
