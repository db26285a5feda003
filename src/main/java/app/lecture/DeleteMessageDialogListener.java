/*
 * When OK is pressed on the delete confirmation, has the adapter replace the stored row with a
 * deleted-message row and send the delete request, then closes the dialog.
 */
package app.lecture;

import android.content.DialogInterface;

class DeleteMessageDialogListener implements DialogInterface.OnClickListener {
    MenuItemClickListener menuItemClickListener;

    DeleteMessageDialogListener(MenuItemClickListener clickListener) {
        menuItemClickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuItemClickListener.chatAdapter.deleteChatMessage(menuItemClickListener.position);
        dialog.dismiss();
    }
}
