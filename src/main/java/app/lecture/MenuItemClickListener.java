/*
 * Handles a choice from a chat row's popup menu for the row index captured when the menu opened.
 * Block and delete first show a confirmation dialog whose OK button hands this listener to
 * BlockUserDialogListener or DeleteMessageDialogListener, which read chatAdapter and position back
 * from it. Private message calls the adapter's listener right away, with no dialog.
 */
package app.lecture;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.resources.ResourceIds;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Both fields are read by the dialog listeners after OK is pressed, so they must stay
     * reachable within the package.
     */
    final ChatAdapter chatAdapter;
    final int position;

    MenuItemClickListener(ChatAdapter adapter, int position) {
        super();
        this.chatAdapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener onClickListener;
        {
            if (itemId == ResourceIds.blockUser) {
                Log.d("ChatAdapter", "block User");
                builder = new AlertDialog.Builder(this.chatAdapter.context);
                // setCancelable(false) stops the back key and outside touches from closing the
                // dialog, so only OK or CANCEL end it.
                builder.setTitle("Confirm")
                        .setMessage("This user will be blocked and will not be able to send any chat messages.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new BlockUserDialogListener(this));
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder = builder.setNegativeButton("CANCEL", onClickListener);
                builder.create().show();

            } else if (itemId == ResourceIds.privateMessage) {
                Log.d("ChatAdapter", "private Message");

                // Passes the ChatMessage at the stored position, as it is at the moment of the
                // click, to the adapter's privateMessageListener.
                chatAdapter.privateMessageListener.onPrivateMessage(chatAdapter.messages.get(position));
                return  false;
            } else if (itemId == ResourceIds.deleteMessage) {
                Log.d("ChatAdapter", "delete_message");
                builder = new AlertDialog.Builder(this.chatAdapter.context);
                // Same non-cancelable confirmation pattern as blocking; OK runs the adapter's
                // deleteChatMessage through DeleteMessageDialogListener.
                builder.setTitle("Confirm")
                        .setMessage("Are you sure?")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DeleteMessageDialogListener(this));

                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder = builder.setNegativeButton("CANCEL",onClickListener);
                builder.create().show();
            } else {
                return false;
            }
        }

        // Every branch reports false.
        return false;
    }

}
