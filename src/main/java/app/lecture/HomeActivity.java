/*
 * The app's home screen (the launcher): the lectures the user watched lately and the ones
 * recommended, from the lecture API, and the lectures downloaded to this device, from the local
 * store. Each list shows its message instead when it is empty or its request failed. Tapping a
 * card opens the lecture in VideoActivity. The signed-in user's profile is fetched here and kept
 * in the store and the settings, where the lecture screens read it.
 */
package app.lecture;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privitia.lecturecapturelib.models.UserProfile;

import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.LectureListAdapter;
import adapter.RecentlyWatchedAdapter;
import adapter.RecommendationAdapter;
import api.ApiError;
import app.callback.ArrayCallback;
import app.callback.JsonCallback;
import app.data.PageDataSource;
import app.json.GsonParser;
import app.resources.R;
import app.ui.LectureListView;
import app.util.ApiClient;
import app.util.ErrorParser;
import app.util.Prefs;

public class HomeActivity extends AppCompatActivity {

    private PageDataSource dataSource;
    private RecentlyWatchedAdapter recentAdapter;
    private RecommendationAdapter recommendationAdapter;
    private RecyclerView recentList;
    private RecyclerView recommendedList;
    private LectureListView downloadedList;
    private TextView recentMessage;
    private TextView recommendedMessage;
    private TextView downloadedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        dataSource = new PageDataSource();
        dataSource.open();

        recentList = findViewById(R.id.recent_list);
        recommendedList = findViewById(R.id.recommended_list);
        downloadedList = findViewById(R.id.downloaded_list);
        recentMessage = findViewById(R.id.recent_message);
        recommendedMessage = findViewById(R.id.recommended_message);
        downloadedMessage = findViewById(R.id.downloaded_message);

        recentAdapter = new RecentlyWatchedAdapter();
        recommendationAdapter = new RecommendationAdapter();
        recentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recommendedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recentList.setAdapter(recentAdapter);
        recommendedList.setAdapter(recommendationAdapter);
        downloadedList.setAdapter(new LectureListAdapter(downloadedList.getLectures()));
    }

    /** Every return to the home screen shows the lists as they are now. */
    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.getInstance().getUserProfile(new JsonCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
            }

            @Override
            public void onJson(JSONObject json) {
                UserProfile profile = new GsonParser().fromJson(json.toString(), UserProfile.class);
                if (dataSource.isOpen()) {
                    dataSource.saveUserProfile(profile);
                }
                Prefs.saveProfile(HomeActivity.this, profile);
            }
        });
        ApiClient.getInstance().getRecentlyWatched(
                fill(recentList, recentMessage, recentAdapter::setItems));
        ApiClient.getInstance().getRecommendations(
                fill(recommendedList, recommendedMessage, recommendationAdapter::setItems));
        downloadedMessage.setVisibility(View.GONE);
        downloadedList.load(dataSource, () -> {
            if (downloadedList.getLectures().isEmpty()) {
                show(downloadedMessage, getString(R.string.home_no_downloads), false);
            }
        });
    }

    /** Puts a list's items in its adapter, or its message in place of the list. */
    private ArrayCallback fill(RecyclerView list, TextView message, Consumer<JSONArray> setItems) {
        return new ArrayCallback() {
            @Override
            public void onArray(JSONArray array) {
                setItems.accept(array);
                list.getAdapter().notifyDataSetChanged();
                list.setVisibility(array.length() == 0 ? View.GONE : View.VISIBLE);
                message.setVisibility(View.GONE);
                if (array.length() == 0) {
                    show(message, getString(R.string.home_empty_list), false);
                }
            }

            @Override
            public void onError(ApiError error) {
                list.setVisibility(View.GONE);
                show(message, ErrorParser.getMessage(error), true);
            }
        };
    }

    private void show(TextView message, String text, boolean error) {
        message.setText(text);
        message.setTextColor(getColor(error ? R.color.lecture_error_text : R.color.lecture_card_detail));
        message.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        dataSource.close();
        super.onDestroy();
    }
}
