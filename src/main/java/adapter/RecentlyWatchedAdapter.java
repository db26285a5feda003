/*
 * Shows recently watched lectures from a JSONArray of JSON objects as cards with a watch-progress
 * bar, duration, view count and thumbnail. setItems swaps in the array, and getItemCount reports
 * its length, or zero before any array is set. onBindViewHolder reads each field by key from the
 * object at that position. Tapping a card logs a Firebase VIEW_ITEM event tagged
 * "Recently-Watched" and passes the videoId to VideoLauncher.openVideo.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privitia.lecturecapturelib.utils.PrivitiaTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContext;
import app.resources.R;
import app.utils.DateFormatter;
import app.util.Prefs;
import app.utils.VideoLauncher;

public class RecentlyWatchedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems is called. setItems does not notify the RecyclerView, so callers must do
     * that after swapping arrays.
     */
    private JSONArray items;
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.getContext());

    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.length();
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing or mistyped key throws JSONException, which ends binding at that point. Views
        // already set keep their values, the card's tap is cleared so it opens no other video, and
        // the error is logged.
        try {
            Context context = ((RecentlyWatchedViewHolder) holder).cardView.getContext();
            String baseUrl = Prefs.getBaseUrl(context);
            String thumbnail = null;

            ((RecentlyWatchedViewHolder) holder).subjectText.setText(((JSONObject) items.get(position)).get("subjectName").toString());
            ((RecentlyWatchedViewHolder) holder).professorText.setText(((JSONObject) items.get(position)).get("professorName").toString());

            // Read as Number so that either integer or floating JSON values are accepted. Both are
            // truncated with intValue() below.
            Number lastPosition = (Number) ((JSONObject) items.get(position)).get("lastPosition");
            Number actualDuration = (Number) ((JSONObject) items.get(position)).get("actualDuration");

            ((RecentlyWatchedViewHolder) holder).viewsText.setText(((JSONObject) items.get(position)).getString("views") + context.getString(R.string.views_suffix));
            ((RecentlyWatchedViewHolder) holder).startTimeText.setText(DateFormatter.formatLectureTime(((JSONObject) items.get(position)).getString("startTime")));

            // The guard avoids dividing by a zero duration. Items with zero or negative duration
            // show no progress and no duration.
            if (actualDuration.intValue() > 0) {
                // The 100.0F makes the arithmetic float, so lastPosition 450 and actualDuration
                // 1800 give 25.0, shown as 25. The duration is then multiplied by 1000 before
                // formatting, so 1800 becomes 1800000.
                float percentage = lastPosition.intValue() * 100.0F / actualDuration.intValue();
                ((RecentlyWatchedViewHolder) holder).progressBar.setProgress((int) percentage);
                ((RecentlyWatchedViewHolder) holder).durationText.setText(DateFormatter.formatDuration(actualDuration.intValue() * 1000));
            } else {
                ((RecentlyWatchedViewHolder) holder).progressBar.setProgress(0);
                ((RecentlyWatchedViewHolder) holder).durationText.setText("");
            }

            // A nonzero ttid gives the numbered form. For example, seqNo 3 and topic "Graphs"
            // display as the lecture_label string followed by " 3: Graphs", with a thumbnail named
            // after the ttid.
            if ((int) ((JSONObject) items.get(position)).get("ttid") != 0) {
                thumbnail = AppContext.getContext().getString(R.string.thumbnail_path) + ((JSONObject) items.get(position)).get("ttid").toString() + ".jpg";
                ((RecentlyWatchedViewHolder) holder).topicText.setText(AppContext.getContext().getString(R.string.lecture_label)+" "+
                        ((JSONObject) items.get(position)).get("seqNo").toString() + ": " +
                        ((JSONObject) items.get(position)).get("topic").toString());
            } else {
                // With ttid 0, the thumbnail name uses fcid with an "fc" prefix, so fcid 7 gives
                // the thumbnail_path string followed by "fc7.jpg".
                thumbnail = AppContext.getContext().getString(R.string.thumbnail_path) + "fc" + ((JSONObject) items.get(position)).get("fcid").toString() + ".jpg";
                ((RecentlyWatchedViewHolder) holder).topicText.setText(((JSONObject) items.get(position)).get("topic").toString());
            }

            if (thumbnail != null) {
                // The path is appended to the base URL read from Prefs. Images skip Glide's memory
                // cache and are cached on disk.
                Glide.with(context)
                        .load(baseUrl + thumbnail)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((RecentlyWatchedViewHolder) holder).thumbnail);
            }

            ((RecentlyWatchedViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures position at bind time and rereads items when tapped,
                    // so it uses whatever array is current at that index.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("Institute", Prefs.getInstitute(AppContext.getContext()));
                        bundle.putString("UserType", Prefs.getUserType(AppContext.getContext()));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(((JSONObject) items.get(position)).getString("videoId")));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ((JSONObject) items.get(position)).getString("topic"));
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");
                        bundle.putString("From", "Recently-Watched");
                        // The event is logged first, so it is sent even if the launch below fails.
                        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                        VideoLauncher.openVideo(context, (int) ((JSONObject) items.get(position)).get("videoId"), 0);
                    }catch (JSONException je) {
                        // A missing videoId or topic stops both the event and the launch, and the
                        // tap only logs the error.
                        Log.e("RecentlyWatchedAdapter", je.getMessage());
                    }
                }
            });
        } catch (JSONException je) {
            ((RecentlyWatchedViewHolder) holder).cardView.setOnClickListener(null);
            Log.e("RecentlyWatchedAdapter", je.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lecture_card, parent, false);
        return new RecentlyWatchedViewHolder(view);
    }

    /**
     * Caches the card's child views, including the progress bar, view count and duration text that
     * LectureListAdapter's holder does not use.
     */
    public static class RecentlyWatchedViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnail;
        ProgressBar progressBar;
        PrivitiaTextView topicText;
        PrivitiaTextView subjectText;
        PrivitiaTextView professorText;
        PrivitiaTextView viewsText;
        PrivitiaTextView startTimeText;
        PrivitiaTextView durationText;

        public RecentlyWatchedViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            thumbnail = v.findViewById(R.id.thumbnail);
            progressBar = v.findViewById(R.id.watch_progress);
            topicText = v.findViewById(R.id.lecture_topic);
            subjectText = v.findViewById(R.id.subject_name);
            professorText = v.findViewById(R.id.professor_name);
            viewsText = v.findViewById(R.id.views_count);
            startTimeText = v.findViewById(R.id.lecture_time);
            durationText = v.findViewById(R.id.duration);
        }
    }
}
