/*
 * The Topics tab: the lectures of the topic track the lecture belongs to (or of its free-content
 * collection), as cards from the lecture API; a tap opens one. Its message shows instead when
 * there are none or they can't be had. The topic id says which lectures; the title is not shown.
 */
package app.lecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import adapter.RecommendationAdapter;
import api.ApiError;
import app.callback.ArrayCallback;
import app.resources.R;
import app.util.ApiClient;
import app.util.ErrorParser;

public class TopicFragment extends Fragment {

    public static TopicFragment newInstance(String title, int topicId) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt("topic_id", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        RecyclerView list = view.findViewById(R.id.tab_list);
        TextView message = view.findViewById(R.id.tab_message);
        RecommendationAdapter adapter = new RecommendationAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ApiClient.getInstance().getTopicVideos(requireArguments().getInt("topic_id"), new ArrayCallback() {
            @Override
            public void onArray(JSONArray array) {
                adapter.setItems(array);
                adapter.notifyDataSetChanged();
                if (array.length() == 0) {
                    message.setText(R.string.video_no_items);
                    message.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiError error) {
                message.setText(ErrorParser.getMessage(error));
                message.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
