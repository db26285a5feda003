/*
 * Renders a list of ChatMessage objects in a RecyclerView, choosing one of ten row layouts and
 * holder classes from each message's type field (0 to 9). getItemViewType passes the type through,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * fills in text, time, caption and bitmap, so a type, its layout and its holder must stay paired
 * across all three switches. Menu buttons open a popup whose choices go to MenuItemClickListener,
 * which calls back into deleteChatMessage, buildBlockUserJson or the private message listener. The
 * messages list is shared with the caller and edited in place.
 */
package app.lecture;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.privitia.lecturecapturelib.activities.VCNativeActivity;
import com.privitia.lecturecapturelib.models.UserProfile;
import com.privitia.lecturecapturelib.utils.PrivitiaTextView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.ResourceIds;
import app.resources.ResourceLayouts;
import app.resources.ResourceMenus;
import app.resources.ResourceStyles;
import app.lecture.video.SubjectActivity;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed to the constructor, so edits made here by deleteChatMessage and
     * markMessageDeleted are seen by the caller, and the caller's own edits need a notify call on
     * this adapter to be drawn.
     */
    public List<ChatMessage> messages;
    String TAG = "ChatAdapter";
    /**
     * Holder for type 9 rows: an image, a progress bar that follows the message's showStatus, and
     * a time label taken from the progressTimeText view.
     */
    public class ImageProgressViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;
        public TextView timeText;

        public ImageProgressViewHolder(View itemView, MessageActionListener actionListener) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.progressImage);
            progressBar = itemView.findViewById(ResourceIds.progressBar);

            timeText = itemView.findViewById(ResourceIds.progressTimeText);
        }
    }
    /**
     * Holder for type 6 rows, with caption, message and time labels and a menu button that opens
     * the shared popup menu.
     */
    private class ReplyMessageViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView captionText;
        PrivitiaTextView messageText;
        PrivitiaTextView timeText;
        ImageButton menuButton;
        public ReplyMessageViewHolder(View itemView) {
            super(itemView);
            captionText = itemView.findViewById(ResourceIds.captionText);
            messageText = itemView.findViewById(ResourceIds.messageText);
            timeText = itemView.findViewById(ResourceIds.timeText);
            menuButton = itemView.findViewById(ResourceIds.menuButton);
            // The position is read at click time with getAdapterPosition rather than captured at
            // bind, so the menu acts on the row's current index even after rows above it were
            // inserted or removed.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "dropdown clicked");
                    showPopupMenu(getAdapterPosition(), menuButton);
                }
            });
        }
        final ChatAdapter getChatAdapter() {
            return ChatAdapter.this;
        }
    }
    /**
     * Holder for type 2 rows; onBindViewHolder may hide its menu button depending on the viewer's
     * and the author's user types.
     */
    public class TextMessageViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView captionText;
        PrivitiaTextView messageText;
        PrivitiaTextView timeText;
        ImageButton menuButton;
        public TextMessageViewHolder(View itemView) {
            super(itemView);
            captionText = itemView.findViewById(ResourceIds.captionText);
            messageText = itemView.findViewById(ResourceIds.messageText);
            timeText = itemView.findViewById(ResourceIds.timeText);
            menuButton = itemView.findViewById(ResourceIds.menuButton);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "dropdown clicked");
                    showPopupMenu(getAdapterPosition(), menuButton);
                }
            });
        }
        final ChatAdapter getChatAdapter() {
            return ChatAdapter.this;
        }
    }
    /**
     * Holder for type 1 rows; same views as ImageProgressViewHolder, but the time label is an
     * PrivitiaTextView.
     */
    public class ImageProgressTextViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ProgressBar progressBar;
        public PrivitiaTextView timeText;

        public ImageProgressTextViewHolder(View itemView, MessageActionListener actionListener) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.progressImage);
            progressBar = itemView.findViewById(ResourceIds.progressBar);

            timeText = itemView.findViewById(ResourceIds.progressTimeText);
        }
    }
    /**
     * Holder for type 3 rows: image, menu button, time and caption; the menu button may be made
     * invisible on bind.
     */
    public class ImageMessageMenuViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageButton menuButton;
        PrivitiaTextView timeText;
        PrivitiaTextView captionText;
        public ImageMessageMenuViewHolder(View itemView, MessageActionListener actionListener) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.messageImage);
            menuButton = itemView.findViewById(ResourceIds.imageMenuButton);
            timeText = itemView.findViewById(ResourceIds.imageTimeText);
            captionText = itemView.findViewById(ResourceIds.captionText);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "dropdown clicked");
                    showPopupMenu(getAdapterPosition(), menuButton);
                }
            });
        }
        final ChatAdapter getChatAdapter() {
            return ChatAdapter.this;
        }
    }
    /**
     * Holder for type 8 rows; the menu button is wired like type 3, but onBindViewHolder never
     * changes its visibility, so it stays as inflated.
     */
    public class ImageMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageButton menuButton;
        TextView timeText;
        TextView captionText;
        public ImageMessageViewHolder(View itemView, MessageActionListener actionListener) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.messageImage);
            menuButton = itemView.findViewById(ResourceIds.imageMenuButton);
            timeText = itemView.findViewById(ResourceIds.imageTimeText);
            captionText = itemView.findViewById(ResourceIds.captionText);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "dropdown clicked");
                    showPopupMenu(getAdapterPosition(), menuButton);
                }
            });

        }
        final ChatAdapter getChatAdapter() {
            return ChatAdapter.this;
        }

    }

    /**
     * Static because it needs no adapter state; the non-static holders need ChatAdapter.this for
     * showPopupMenu and TAG. Used for type 5 rows.
     */
    public static class SecondaryTextViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView chatText;
        PrivitiaTextView timeText;

        public SecondaryTextViewHolder(View itemView) {
            super(itemView);
            chatText = itemView.findViewById(ResourceIds.chatText);
            timeText = itemView.findViewById(ResourceIds.timeText);
        }
    }
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView chatText;
        PrivitiaTextView timeText;

        public TextViewHolder(View itemView) {
            super(itemView);
            chatText = itemView.findViewById(ResourceIds.chatText);
            timeText = itemView.findViewById(ResourceIds.timeText);
        }
    }
    /**
     * Holder for type 4 rows, which show only the message text in joinText and no time.
     */
    public static class JoinViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView joinText;

        public JoinViewHolder(View itemView) {
            super(itemView);
            joinText = itemView.findViewById(ResourceIds.joinText);
        }
    }
    /**
     * Holder for type 7 rows, which show the caption and time; deleteChatMessage turns rows into
     * this type.
     */
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        PrivitiaTextView captionText;
        PrivitiaTextView timeText;
        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            captionText = itemView.findViewById(ResourceIds.captionText);
            timeText = itemView.findViewById(ResourceIds.timeText);
        }
    }

    /**
     * Used for system services, the popup theme wrapper, the image dialog and the confirmation
     * dialogs built in MenuItemClickListener.
     */
    Context context;
    private MessageActionListener actionListener;
    /**
     * The signed-in user's profile: its user type drives the menu rules and its user id is sent as
     * professorid in outgoing JSON.
     */
    UserProfile userProfile;
    /**
     * Sent as roomid in both the block-user and delete-chat requests.
     */
    int roomId;
    /**
     * Only roomId, userProfile, messages, context and the two listeners are stored; the other
     * parameters are not kept.
     */
    public ChatAdapter(int roomId,
                       String userToken,
                       SubjectActivity subjectActivity,
                       UserProfile userProfile,
                       List<ChatMessage> messages,
                       Context context,
                       MessageActionListener actionListener,
                       OnPrivateMessageListener listener,
                       RecyclerView recyclerView) {
        this.messages = messages;
        this.context = context;
        this.actionListener = actionListener;
        this.userProfile = userProfile;
        this.roomId = roomId;
        this.privateMessageListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return ( messages !=null ?  messages.size() :  0 );
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields -1 without touching the list.
        if (messages.size() == 0)
            return -1;
        // Types 0 to 9 are returned unchanged, so the view type equals ChatMessage.type; any other
        // value gives -1, which matches no case in onCreateViewHolder.
        switch (messages.get(position).type) {
            case 0:    return 0;
            case 1:    return 1;
            case 2:    return 2;
            case 3:    return 3;
            case 4:    return 4;
            case 5:    return 5;
            case 6:    return 6;
            case 7:    return 7;
            case 8:    return 8;
            case 9:    return 9;
            default:
        }
        return -1;
    }
    /**
     * Builds the block-user request for the author of the message at position: t and s pick the
     * chat action, blockedUserId is that message's userId, and roomid and professorid come from
     * this adapter and the signed-in profile. BlockUserDialogListener sends the returned string
     * over the socket.
     */
    final String buildBlockUserJson(int position) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("t", "chat");
        object.put("s", "block-user");
        object.put("blockedUserId", messages.get(position).userId);
        object.put("roomid", roomId);
        object.put("professorid", userProfile.getUserId());
        return object.toString();
    }

    /**
     * Hides the soft keyboard using the anchor's window token, builds a themed PopupMenu anchored
     * to the pressed button, trims items by user type, attaches a listener bound to the row
     * position and shows it.
     */
    private void showPopupMenu(final int position, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The wrapper applies ResourceStyles.popupMenuStyle to this popup only, without changing
        // the theme of context.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, ResourceStyles.popupMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, view);

        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(ResourceMenus.chatMenu, popup.getMenu());

        Menu menu = popup.getMenu();
        // Students and messages from students cannot be blocked or deleted
        if (userProfile.getUserType() == 6 || messages.get(position).userType == 2) {
            Log.d("removeItem","at student side");
            menu.removeItem(ResourceIds.blockUser);
            menu.removeItem(ResourceIds.deleteMessage);
        }
        // The position is fixed into the listener here, so the chosen item acts on the row the
        // menu was opened for.
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this, position));

        Object menuHelper;
        Class[] argTypes;
        // Reflection reads a private field of PopupMenu and calls setForceShowIcon(true) on it; if
        // the field or method is not found the exception is only printed, and the finally block
        // still shows the popup, just without forced icons.
        try {
            // Force the popup to show menu icons
            Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
            fMenuHelper.setAccessible(true);
            menuHelper = fMenuHelper.get(popup);
            argTypes = new Class[]{boolean.class};
            menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            popup.show();
        }
    }

    /**
     * Turns the row at position into a deleted-message row and tells the server to delete the
     * original message.
     */
    final void deleteChatMessage(int position) {
        String uuid = messages.get(position).messageId;
        // The replacement row built below has an empty messageId, so calling this again on the
        // same position is skipped here and no second request is sent.
        if (!uuid.equals("")) {
            JSONObject jReqDeleteChat = new JSONObject();
            try {
                jReqDeleteChat.put("t", "chat");
                jReqDeleteChat.put("s", "delete-chat");
                jReqDeleteChat.put("uuid", uuid);
                jReqDeleteChat.put("roomid", roomId);
                jReqDeleteChat.put("professorid", userProfile.getUserId());
                // The request goes first, so if sending throws, the exception is only printed and
                // the row is left as it was.
                VCNativeActivity.instance.socketClient.sendMessage(jReqDeleteChat.toString());
                ChatMessage temp = messages.get(position);
                // The replacement is a type 7 system row that keeps the author id, caption and
                // time but has empty text, showStatus true and the signed-in user's type.
                ChatMessage msg = new ChatMessage(
                        temp.userId, "", 7, null, temp.caption, temp.time,
                        "", true, "", userProfile.getUserType());
                // Removing and re-adding at the same index keeps every other row's position, so
                // notifyItemChanged on this one index is enough; RecyclerView then reads the new
                // view type and binds a SystemMessageViewHolder.
                messages.remove(position);
                messages.add(position, msg);
                notifyItemChanged(position);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ChatMessage message = messages.get(position);
        Log.d("ChatAdaptertime", message.time+" "+message.text);
        String time = message.time;
        // Drops everything from the last colon onward: for "10:45:30 pm", lastIndexOf returns 5,
        // which leaves "10:45", and the pm check below turns it into "10:45 PM".
        int lastColon = time.lastIndexOf(':');
        time = time.substring(0, lastColon);
        // The am or pm check reads the unmodified time and is case-sensitive; a time with neither
        // ends up with only a trailing space after the hour and minutes.
        String amPm = "";
        if (message.time.contains("pm"))
            amPm = "PM";
        else if (message.time.contains("am"))
            amPm = "AM";
        final String formattedTime = time + " " + amPm;
        // Each case casts to the holder class that onCreateViewHolder made for the same type, so
        // the two switches must stay in step or the cast fails.
        switch (message.type) {
            case 0:
                Log.d(TAG, "we are in TextView");
                final TextViewHolder textMsgHolder = (TextViewHolder) holder;
                textMsgHolder.chatText.setText(message.text);
                textMsgHolder.timeText.setText(formattedTime);
                break;

            case 1:
                Log.d(TAG, "we are in ImageView "+message.sender);
                ImageProgressTextViewHolder imageProgressTextViewHolder = (ImageProgressTextViewHolder) holder;
                imageProgressTextViewHolder.image.setImageBitmap(message.image);
                imageProgressTextViewHolder.timeText.setText(formattedTime);
                Log.d("BindVC","shubham");
                // Both branches set the visibility because recycled holders keep the previous
                // row's state; GONE also gives up the bar's layout space.
                if (!message.showStatus) {
                    Log.d("BindVC","shubhamif");
                    imageProgressTextViewHolder.progressBar.setVisibility(View.GONE);
                }
                else {
                    Log.d("BindVC","shubhamelse");
                    imageProgressTextViewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind because holders are recycled; it
                // captures this row's message, so a click opens the bitmap held at bind time.
                imageProgressTextViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showImageDialog(message);


                    }
                });
                break;

            case 2:
                Log.d(TAG, "we are in TextView "+message.sender+" "+message.userType);
                final TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) holder;
                textMessageViewHolder.captionText.setText(message.caption);
                textMessageViewHolder.messageText.setText(message.text);
                textMessageViewHolder.timeText.setText(formattedTime);
                // The menu button is hidden only when both the viewer and the message author have
                // user type 6; every other pair shows it, and the else branch resets a recycled
                // holder.
                if(userProfile.getUserType() == 6 && message.userType == 6){
                    textMessageViewHolder.menuButton.setVisibility(View.GONE);
                }
                else{
                    textMessageViewHolder.menuButton.setVisibility(View.VISIBLE);}
                break;

            case 3:
                Log.d(TAG, "we are in ImageView");
                final ImageMessageMenuViewHolder imageMessageMenuViewHolder = (ImageMessageMenuViewHolder) holder;
                imageMessageMenuViewHolder.image.setImageBitmap(message.image);
                imageMessageMenuViewHolder.timeText.setText(formattedTime);
                    imageMessageMenuViewHolder.captionText.setText(message.caption);
                // Same rule as type 2, but INVISIBLE keeps the button's space, so the image row
                // does not shift.
                if(userProfile.getUserType() == 6 && message.userType == 6){
                    imageMessageMenuViewHolder.menuButton.setVisibility(View.INVISIBLE);
                }
                else{
                    imageMessageMenuViewHolder.menuButton.setVisibility(View.VISIBLE);}

                imageMessageMenuViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       Log.d(TAG, "ImageClick");

                        showImageDialog(message);


                    }
                });


                break;

            case 4:
                Log.d(TAG, "we are in newJoinee");
                final JoinViewHolder joinViewHolder = (JoinViewHolder) holder;
                joinViewHolder.joinText.setText(message.text);
                break;

            case 5:
                final SecondaryTextViewHolder secondaryTextViewHolder = (SecondaryTextViewHolder) holder;
                secondaryTextViewHolder.chatText.setText(message.text);
                secondaryTextViewHolder.timeText.setText(formattedTime);
                break;

            case 6:
                final ReplyMessageViewHolder replyMessageViewHolder = (ReplyMessageViewHolder) holder;
                replyMessageViewHolder.messageText.setText(message.text);
                replyMessageViewHolder.timeText.setText(formattedTime);
                replyMessageViewHolder.captionText.setText(message.caption);
                break;
            // Type 7 shows the caption as its main text, which is why deleteChatMessage can leave
            // the text empty and keep the caption.
            case 7:
                final SystemMessageViewHolder systemMessageViewHolder = (SystemMessageViewHolder) holder;
                systemMessageViewHolder.timeText.setText(formattedTime);
                systemMessageViewHolder.captionText.setText(message.caption);
                break;
            case 8:
                Log.d(TAG, "we are in ImageView");
                // No menu visibility is set for type 8, so the button stays as its layout inflated
                // it.
                final ImageMessageViewHolder imageViewHolder = (ImageMessageViewHolder) holder;
                imageViewHolder.image.setImageBitmap(message.image);
                imageViewHolder.timeText.setText(formattedTime);
                imageViewHolder.captionText.setText(message.caption);

                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "ImageClick");

                        showImageDialog(message);


                    }
                });
                break;
            case 9:
                Log.d(TAG, "we are in ImageView "+message.sender);
                ImageProgressViewHolder imageProgressViewHolder = (ImageProgressViewHolder) holder;
                imageProgressViewHolder.image.setImageBitmap(message.image);
                imageProgressViewHolder.timeText.setText(formattedTime);
                Log.d("BindVC","shubham");
                if (!message.showStatus) {
                    Log.d("BindVC","shubhamif");
                    imageProgressViewHolder.progressBar.setVisibility(View.GONE);
                }
                else {
                    Log.d("BindVC","shubhamelse");
                    imageProgressViewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                imageProgressViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageDialog(message);
                    }
                });
                break;

        }
    }

    /**
     * Read by MenuItemClickListener for the private message item; set only in the constructor.
     */
    OnPrivateMessageListener privateMessageListener;


    /**
     * Receives the full ChatMessage of the row whose private message menu item was chosen.
     */
    public interface OnPrivateMessageListener {
        public void onPrivateMessage(ChatMessage message);
    }
    /**
     * Builds a new full-screen, title-less dialog on each click and shows the message bitmap in a
     * PhotoView. Each rotate press adds 90 degrees to the view's rotation without wrapping, so
     * four presses give 360; the exit button dismisses the dialog.
     */
    private void showImageDialog(final ChatMessage message) {

        final Dialog imageDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageDialog.setContentView(ResourceLayouts.imageDialog);
        final PhotoView largeImageView = imageDialog.findViewById(ResourceIds.largeImage);
        final AppCompatImageButton rotateButton = imageDialog.findViewById(ResourceIds.rotateButton);

        final AppCompatImageButton exitButton = imageDialog.findViewById(ResourceIds.exitButton);
        largeImageView.setImageBitmap(message.image);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                largeImageView.setRotation(largeImageView.getRotation() + 90);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               imageDialog.dismiss();
            }
        });
        imageDialog.show();
    }
    /**
     * Finds the first message whose id matches, ignoring case, overwrites its text and redraws
     * that row. Its type is kept, so the row keeps its original layout; if nothing matches, the
     * list is left as it is.
     */
    public void markMessageDeleted(String messageId) {
        Log.d(TAG, " deleteMessage");

        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId.equalsIgnoreCase(messageId)) {
                Log.d(TAG, " deleted");
                messages.get(i).text = "This message has been deleted";
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, " onCreateViewHolder");
        switch (viewType) {

            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatTextItem, parent, false);
                return new TextViewHolder(view);
            }

            case 1: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatImageProgressTextItem, parent, false);

                return new ImageProgressTextViewHolder(view, this.actionListener);

            }

            case 2: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatTextMessageItem, parent, false);
                return new TextMessageViewHolder(view);

            }

            case 3: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatImageMessageMenuItem, parent, false);
                return new ImageMessageMenuViewHolder(view, this.actionListener);
            }


            case 4: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatJoinItem, parent, false);
                return new JoinViewHolder(view);
            }

            case 5: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatSecondaryTextItem, parent, false);
                return new SecondaryTextViewHolder(view);
            }

            case 6: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatReplyMessageItem, parent, false);
                return new ReplyMessageViewHolder(view);
            }

            case 7: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatSystemMessageItem, parent, false);
                return new SystemMessageViewHolder(view);
            }
            case 8: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatImageMessageItem, parent, false);
                return new ImageMessageViewHolder(view, this.actionListener);
            }
            case 9: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.chatImageProgressItem, parent, false);

                return new ImageProgressViewHolder(view, this.actionListener);

            }

        }
        return null;
    }
    public interface MessageActionListener {

    }
    private SpannableString msgDeleted = new SpannableString("This message has been deleted");
    private StyleSpan italic = new StyleSpan(Typeface.ITALIC);

}
