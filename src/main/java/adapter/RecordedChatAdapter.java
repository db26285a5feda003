/*
 * Renders a recorded chat from a JSONArray of message objects using two layouts. Messages whose
 * userid equals the current user's id use chat_item_self, and all others use chat_item_other,
 * which also shows the sender's name. getItemViewType decides the type per position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder branches on the holder
 * class. Text that looks like an https image link is loaded as an image, and anything else is
 * shown as HTML-formatted text.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privitia.lecturecapturelib.utils.PrivitiaTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources.R;
import app.utils.DateFormatter;

public class RecordedChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setMessages is called, so the list then shows no rows.
     */
    private JSONArray messages;
    /**
     * Defaults to 0 until setCurrentUserId is called, so it should be set before binding.
     * Otherwise, messages whose userid is 0 are treated as the user's own.
     */
    private int currentUserId;

    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.length();
        } else {
            return 0;
        }
    }

    // 1 marks a message sent by the current user, 0 any other message
    @Override
    public int getItemViewType(int position) {
        // A missing or non-integer userid throws JSONException and falls back to type 0, so such
        // messages use the other-user layout.
        try {
            if (((JSONObject) messages.get(position)).getInt("userid") == currentUserId) {
                return 1;
            }else {
                return 0;
            }
        } catch (JSONException je) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class that onCreateViewHolder chose from the view type, rather
        // than rereading userid.
        if(holder instanceof OtherMessageViewHolder) {
            try {
                Context context = ((OtherMessageViewHolder)holder).cardView.getContext();

                ((OtherMessageViewHolder)holder).nameText.setVisibility(View.VISIBLE);
                ((OtherMessageViewHolder)holder).nameText.setText(((JSONObject) messages.get(position)).getString("name"));

                // The message time is read as a long and formatted by
                // DateFormatter.formatChatTime.
                String time = DateFormatter.formatChatTime(((JSONObject) messages.get(position)).getLong("time"));
                ((OtherMessageViewHolder)holder).timeText.setText(time);

                String text = ((JSONObject) messages.get(position)).getString("text");
                if (text.startsWith("https://") && (text.endsWith(".png") || text.endsWith(".jpg") || text.endsWith(".jpeg"))) {
                    ((OtherMessageViewHolder)holder).textView.setVisibility(View.GONE);
                    ((OtherMessageViewHolder)holder).imageView.setVisibility(View.VISIBLE);
                    // Both views' visibility is set on every bind because a recycled holder may
                    // previously have shown the other kind of message.
                    Glide.with(context)
                            .load(text)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((OtherMessageViewHolder)holder).imageView);
                } else {
                    ((OtherMessageViewHolder)holder).imageView.setVisibility(View.GONE);
                    ((OtherMessageViewHolder)holder).textView.setVisibility(View.VISIBLE);
                    ((OtherMessageViewHolder)holder).textView.setText(Html.fromHtml(text));
                }
            } catch (JSONException je) {
                // A missing name, time or text key stops binding at that point and is only logged.
                Log.e("RecordedChatAdapter", je.getMessage());
            }
        } else if (holder instanceof SelfMessageViewHolder) {
            try {
                // Own messages show no sender name. Otherwise binding follows the same time, image
                // and text rules as the branch above.
                Context context = ((SelfMessageViewHolder)holder).cardView.getContext();

                String time = DateFormatter.formatChatTime(((JSONObject) messages.get(position)).getLong("time"));
                ((SelfMessageViewHolder)holder).timeText.setText(time);

                String text = ((JSONObject) messages.get(position)).getString("text");
                if (text.startsWith("https://") && (text.endsWith(".png") || text.endsWith(".jpg") || text.endsWith(".jpeg"))) {
                    ((SelfMessageViewHolder)holder).textView.setVisibility(View.GONE);
                    ((SelfMessageViewHolder)holder).imageView.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(text)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((SelfMessageViewHolder)holder).imageView);
                } else {
                    ((SelfMessageViewHolder)holder).imageView.setVisibility(View.GONE);
                    ((SelfMessageViewHolder)holder).textView.setVisibility(View.VISIBLE);
                    ((SelfMessageViewHolder)holder).textView.setText(Html.fromHtml(text));
                }
            } catch (JSONException je) {
                Log.e("RecordedChatAdapter", je.getMessage());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only 0 selects the other-user layout, and every other value inflates the self layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_other, parent, false);
            viewHolder = new OtherMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_self, parent, false);
            viewHolder = new SelfMessageViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Caches the views of an incoming message, including the sender name that the self holder
     * lacks.
     */
    public static class OtherMessageViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        PrivitiaTextView nameText;
        PrivitiaTextView timeText;
        ImageView imageView;
        PrivitiaTextView textView;

        OtherMessageViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            imageView = v.findViewById(R.id.chat_image);
            nameText = v.findViewById(R.id.sender_name);
            timeText = v.findViewById(R.id.chat_time);
            textView = v.findViewById(R.id.chat_text);
        }
    }

    /**
     * Caches the views of the user's own message, which has no name field.
     */
    public static class SelfMessageViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        PrivitiaTextView timeText;
        ImageView imageView;
        PrivitiaTextView textView;

        SelfMessageViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            imageView = v.findViewById(R.id.chat_image);
            timeText = v.findViewById(R.id.chat_time);
            textView = v.findViewById(R.id.chat_text);
        }
    }

    /**
     * Changing the id does not rebind existing rows. They keep their layout until the RecyclerView
     * rebinds them.
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }
}
