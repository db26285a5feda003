/*
 * The Comments tab of a recorded live stream: the chat its students and professor wrote during
 * the stream, fetched for its topic track from the lecture API and shown by RecordedChatAdapter,
 * the user's own messages apart from the others'. Its message shows instead when the chat is empty
 * or can't be had.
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

import adapter.RecordedChatAdapter;
import api.ApiError;
import app.callback.ArrayCallback;
import app.resources.R;
import app.util.ApiClient;
import app.util.ErrorParser;

public class CommentsFragment extends Fragment {

    public static CommentsFragment newInstance(int ttid, int userId, String token) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt("ttid", ttid);
        args.putInt("user_id", userId);
        args.putString("token", token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        RecyclerView list = view.findViewById(R.id.tab_list);
        TextView message = view.findViewById(R.id.tab_message);
        RecordedChatAdapter adapter = new RecordedChatAdapter();
        adapter.setCurrentUserId(requireArguments().getInt("user_id"));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ApiClient.getInstance().getComments(requireArguments().getInt("ttid"), requireArguments().getString("token"),
                new ArrayCallback() {
                    @Override
                    public void onArray(JSONArray array) {
                        adapter.setMessages(array);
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
