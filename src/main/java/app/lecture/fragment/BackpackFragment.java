/*
 * The Backpack tab: the study materials of the lecture (documents and links), from its details
 * on the lecture API; a tap opens one. Its message shows instead when there are none or they can't
 * be had. The hosts also hand in the subject, session, a provider of the playback position and a
 * flag, which the list does not need.
 */
package app.lecture.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privitia.lecturecapturelib.models.Backpack;
import com.privitia.lecturecapturelib.models.VideoParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiError;
import app.callback.JsonCallback;
import app.json.GsonParser;
import app.resources.R;
import app.util.ApiClient;
import app.util.ErrorParser;
import app.util.Prefs;

public class BackpackFragment extends Fragment {

    /** Gives the playback position of the host's player, in seconds. */
    public interface PositionProvider {
        int getPositionSeconds();
    }

    public static BackpackFragment newInstance(int subjectId, int sessionId, long videoId,
                                               PositionProvider positionProvider, boolean embedded) {
        BackpackFragment fragment = new BackpackFragment();
        Bundle args = new Bundle();
        args.putLong("video_id", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_rows, container, false);
        ListView list = view.findViewById(R.id.tab_rows);
        TextView message = view.findViewById(R.id.tab_message);
        ApiClient.getInstance().getVideoDetails(requireArguments().getLong("video_id"), new JsonCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
            }

            @Override
            public void onJson(JSONObject json) {
                List<Backpack> backpacks = new GsonParser().fromJson(json.toString(), VideoParams.class).getBackpacks();
                List<String> titles = new ArrayList<>();
                for (Backpack backpack : backpacks) {
                    titles.add(backpack.getTitle());
                }
                list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, titles));
                list.setOnItemClickListener((parent, row, position, id) -> {
                    String url = backpacks.get(position).getUrl();
                    url = url.startsWith("/") ? Prefs.getBaseUrl(row.getContext()) + url : url;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });
                if (titles.isEmpty()) {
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
