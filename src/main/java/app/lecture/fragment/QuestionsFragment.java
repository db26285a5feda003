/*
 * The Questions tab: the questions students asked on the lecture, each at the time of the video
 * it was asked, from the lecture API. Its message shows instead when there are none or they can't
 * be had.
 */
package app.lecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiError;
import app.callback.ArrayCallback;
import app.resources.R;
import app.util.ApiClient;
import app.util.ErrorParser;
import app.utils.DateFormatter;

/**
 * Fetches the lecture's questions once for each view it creates, and lists each one as its
 * formatted start time followed by its text.
 */
public class QuestionsFragment extends Fragment {

    /**
     * The video id goes into the argument Bundle, which the fragment keeps when the system
     * recreates it, so onCreateView can read it with requireArguments.
     */
    public static QuestionsFragment newInstance(long videoId) {
        QuestionsFragment fragment = new QuestionsFragment();
        Bundle args = new Bundle();
        args.putLong("video_id", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same row layout as the Notes and Backpack tabs: a ListView with a message view
        // over it.
        View view = inflater.inflate(R.layout.fragment_tab_rows, container, false);
        ListView list = view.findViewById(R.id.tab_rows);
        TextView message = view.findViewById(R.id.tab_message);
        ApiClient.getInstance().getQuestions(requireArguments().getLong("video_id"), new ArrayCallback() {
            @Override
            public void onArray(JSONArray array) {
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject question = array.optJSONObject(i);
                    // optInt gives 0 for a missing start time and optString gives an empty string
                    // for missing text, so an incomplete question still gets a row, shown at time
                    // zero.
                    rows.add(DateFormatter.formatDuration(question.optInt("starttime")) + "  "
                            + question.optString("text"));
                }
                // Each answer builds a new adapter rather than adding to an old one, so the list
                // shows exactly this response.
                list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, rows));
                // An empty array still sets an empty adapter, and the message then explains the
                // blank list.
                if (rows.isEmpty()) {
                    message.setText(R.string.video_no_items);
                    message.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiError error) {
                // On failure no adapter is set, so only the server's or client's error text shows.
                message.setText(ErrorParser.getMessage(error));
                message.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
