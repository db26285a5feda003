/*
 * Lists recommended lectures from a JSONArray of JSON objects on the same lecture_card layout and
 * with the same field keys as RecentlyWatchedAdapter. Each card shows subject, professor, view
 * count, start time, watch progress, duration, a numbered or plain topic, and a thumbnail chosen
 * by ttid or fcid. A tap logs a Firebase VIEW_ITEM event tagged "Recommendation" and then opens
 * the video through VideoLauncher.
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

public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setItems. The adapter never calls notify itself, so the owner must do
     * so after setting new items.
     */
    private JSONArray items;
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.getContext());

    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reports an empty list until an array has been supplied, so binding never runs on a null
        // array.
        if(items != null) {
            return items.length();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any JSONException from a missing or wrongly typed key abandons the rest of this bind and
        // is logged. Fields set before the failure stay filled; the card's tap is cleared.
        try {
            Context context = ((RecommendationViewHolder)holder).cardView.getContext();
            String baseUrl = Prefs.getBaseUrl(context);
            String thumbnail = null;

            ((RecommendationViewHolder)holder).subjectText.setText(((JSONObject) items.get(position)).get("subjectName").toString());
            ((RecommendationViewHolder)holder).professorText.setText(((JSONObject) items.get(position)).get("professorName").toString());

            // Both values are accepted as any Number and truncated to int before use.
            Number lastPosition = (Number) ((JSONObject) items.get(position)).get("lastPosition");
            Number actualDuration = (Number) ((JSONObject) items.get(position)).get("actualDuration");

            ((RecommendationViewHolder)holder).viewsText.setText(((JSONObject) items.get(position)).getString("views")+context.getString(R.string.views_suffix));
            ((RecommendationViewHolder)holder).startTimeText.setText(DateFormatter.formatLectureTime(((JSONObject) items.get(position)).getString("startTime")));

            // Only a positive duration fills the bar and duration text, which keeps the division
            // below away from zero; otherwise both are cleared.
            if (actualDuration.intValue() > 0) {
                // Computed in float because of 100.0F. For example, lastPosition 600 of
                // actualDuration 2400 gives 25.0, so progress 25. A duration of 2400 is passed to
                // formatDuration as 2400000.
                float percentage = lastPosition.intValue()*100.0F/actualDuration.intValue();
                ((RecommendationViewHolder)holder).progressBar.setProgress((int) percentage);
                ((RecommendationViewHolder)holder).durationText.setText(DateFormatter.formatDuration(actualDuration.intValue()*1000));
            } else {
                ((RecommendationViewHolder)holder).progressBar.setProgress(0);
                ((RecommendationViewHolder)holder).durationText.setText("");
            }

            // A nonzero ttid gives the label, sequence number and topic, such as seqNo 5 and topic
            // "Sorting" shown after the lecture_label string as " 5: Sorting". The thumbnail is
            // named after the ttid.
            if ((int) ((JSONObject) items.get(position)).get("ttid") != 0) {
                thumbnail = AppContext.getContext().getString(R.string.thumbnail_path)+((JSONObject) items.get(position)).get("ttid").toString()+".jpg";
                ((RecommendationViewHolder)holder).topicText.setText(AppContext.getContext().getString(R.string.lecture_label)+" "+
                        ((JSONObject) items.get(position)).get("seqNo").toString()+": "+
                        ((JSONObject) items.get(position)).get("topic").toString());
            }
            else {
                // Otherwise the thumbnail comes from fcid with an "fc" prefix, for example fcid 12
                // giving "fc12.jpg" after the thumbnail_path string, and the topic is shown alone.
                thumbnail = AppContext.getContext().getString(R.string.thumbnail_path)+"fc"+((JSONObject) items.get(position)).get("fcid").toString()+".jpg";
                ((RecommendationViewHolder)holder).topicText.setText(((JSONObject) items.get(position)).get("topic").toString());
            }

            if (thumbnail != null) {
                // Loaded from the Prefs base URL plus the path, bypassing Glide's memory cache and
                // keeping a disk copy.
                Glide.with(context)
                    .load(baseUrl+thumbnail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((RecommendationViewHolder)holder).thumbnail);
            }

            ((RecommendationViewHolder)holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the listener is created, and items is reread when
                    // tapped, so a later setItems changes what this card opens.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("Institute", Prefs.getInstitute(AppContext.getContext()));
                        bundle.putString("UserType", Prefs.getUserType(AppContext.getContext()));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(((JSONObject) items.get(position)).getString("videoId")));
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ((JSONObject) items.get(position)).getString("topic"));
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");
                        bundle.putString("From", "Recommendation");
                        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                        // Opened only after the analytics event is logged. A JSONException from
                        // either key read skips both.
                        VideoLauncher.openVideo(context, (int) ((JSONObject) items.get(position)).get("videoId"), 0);
                    }catch (JSONException je) {
                        Log.e("RecommendationAdapter", je.getMessage());
                    }
                }
            });
        }catch (JSONException je) {
            ((RecommendationViewHolder)holder).cardView.setOnClickListener(null);
            Log.e("RecommendationAdapter", je.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lecture_card, parent, false);
        return new RecommendationViewHolder(view);
    }

    /**
     * Holds the same child views as RecentlyWatchedViewHolder, looked up once per inflated card.
     */
    public static class RecommendationViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbnail;
        ProgressBar progressBar;
        PrivitiaTextView topicText;
        PrivitiaTextView subjectText;
        PrivitiaTextView professorText;
        PrivitiaTextView viewsText;
        PrivitiaTextView startTimeText;
        PrivitiaTextView durationText;

        public RecommendationViewHolder(View v) {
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
