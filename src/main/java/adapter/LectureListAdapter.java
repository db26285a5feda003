/*
 * Binds a list of Lecture objects to lecture_card views. Each item gets either a numbered-lecture
 * layout with a thumbnail path built from its ttid, or a plain layout that uses the lecture's own
 * thumbnail path. LectureViewHolder caches the card's child views once. onBindViewHolder fills
 * them and sets a click listener that logs a Firebase VIEW_ITEM event and then opens VideoActivity
 * for the lecture's video id.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.privitia.lecturecapturelib.models.Lecture;
import com.privitia.lecturecapturelib.utils.PrivitiaTextView;

import java.util.List;

import app.core.AppContext;
import app.lecture.video.VideoActivity;
import app.resources.R;
import app.utils.DateFormatter;
import app.util.Prefs;

public class LectureListAdapter extends RecyclerView.Adapter<LectureListAdapter.LectureViewHolder> {
    /**
     * Stored by reference exactly as passed to the constructor. It must not be null, because
     * getItemCount calls size() on it.
     */
    List<Lecture> lectures;
    /**
     * Overwritten on every bind with the card's context. Click listeners read this field when
     * tapped, so they use the context from the most recent bind.
     */
    private Context context;
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.getContext());

    public LectureListAdapter(List<Lecture> lectures) {
        this.lectures = lectures;
    }

    @Override
    public void onBindViewHolder(LectureViewHolder holder, int position) {
        context = holder.cardView.getContext();

        // The shared card layout has a divider and a detail section that this list never fills, so
        // every bind hides both, including on recycled cards.
        holder.divider.setVisibility(View.GONE);
        holder.detailLayout.setVisibility(View.GONE);

        String topic = lectures.get(position).getTopic();
        String professorName = lectures.get(position).getProfessorName();
        String startTime = lectures.get(position).getStartTime();
        String subjectName = lectures.get(position).getSubjectName();
        // Copied into locals so that the click listener below captures this bind's values rather
        // than rereading the list.
        int ttid = lectures.get(position).getTtid();
        long videoId = lectures.get(position).getVideoId();
        lectures.get(position).getSessionId();
        lectures.get(position).getSubjectId();

        holder.subjectText.setText(subjectName);
        holder.professorText.setText(professorName);
        String thumbnailUrl = null;
        // A positive ttid gives the numbered form: the topic prefixed with the lecture_prefix
        // string and sequence number, the full time format, and a ttid-based thumbnail. Zero or
        // negative gives the plain topic, a date-only format and the lecture's own thumbnail path.
        if (ttid > 0) {
            holder.topicText.setText(context.getString(R.string.lecture_prefix)+lectures.get(position).getSeqNo()+": "+topic);
            holder.timeText.setText(DateFormatter.formatLectureTime(startTime));
            // For example, ttid 42 gives "/download1/embedded/thumbnails/42.jpg".
            thumbnailUrl = "/download1/embedded/thumbnails/" + ttid + ".jpg";
        }else {
            holder.topicText.setText(topic);
            holder.timeText.setText(DateFormatter.formatLectureDate(startTime));
            thumbnailUrl = lectures.get(position).getThumbnailUrl();
        }

        // Both branches produce a path relative to the base URL from Prefs. Images skip Glide's
        // memory cache but are kept in its disk cache.
        Glide.with(context)
                .load(Prefs.getBaseUrl(AppContext.getContext()) + thumbnailUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Institute", Prefs.getInstitute(AppContext.getContext()));
                bundle.putString("UserType", Prefs.getUserType(AppContext.getContext()));
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(videoId));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, topic);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");
                bundle.putString("From", "Downloaded-Videos");
                // Logged before the activity starts, tagged "Downloaded-Videos" along with the
                // institute and user type from Prefs.
                analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("video_id", videoId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public LectureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lecture_card, parent, false);
        return new LectureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    public static class LectureViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        PrivitiaTextView professorText;
        PrivitiaTextView timeText;
        PrivitiaTextView topicText;
        PrivitiaTextView subjectText;
        ImageView thumbnail;
        View divider;
        LinearLayout detailLayout;

        /**
         * Looks up each child view once so that binds avoid repeated findViewById calls. cardView
         * is both the click target and the context source.
         */
        LectureViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            professorText = v.findViewById(R.id.professor_name);
            timeText = v.findViewById(R.id.lecture_time);
            thumbnail = v.findViewById(R.id.thumbnail);
            topicText = v.findViewById(R.id.lecture_topic);
            subjectText = v.findViewById(R.id.subject_name);
            divider = v.findViewById(R.id.divider);
            detailLayout = v.findViewById(R.id.detail_layout);
        }
    }
}
