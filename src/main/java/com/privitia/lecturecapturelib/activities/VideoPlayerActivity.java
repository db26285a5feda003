/*
 * Plays one lecture video alongside its slides, an optional live-comments tab and a backpack tab.
 * onCreate wires the views and starts a chain of requests: fetchPlayToken exchanges the intent
 * token, fetchUserId reads the user id, fetchVideoParams loads VideoParams, and
 * videoParamsCallback fills the slides, backpacks and rating, then on first load builds the tabs
 * and calls loadVideoPaths. loadVideoPaths probes every candidate URL at once, and
 * playFirstValidUrl plays the first one whose response body starts with #EXTM3U. Lifecycle hooks
 * keep paused, positionMs and the session start and end positions current, so pause events can
 * post watch progress. Errors run through handleLoadError into reportPlaybackError and a closing
 * dialog, and onConfigurationChanged switches between a 16:9 portrait layout and a full-screen
 * landscape layout with a slide picture-in-picture.
 */
package com.privitia.lecturecapturelib.activities;

import api.ApiError;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import adapter.TabPagerAdapter;

import app.callback.ArrayCallback;
import app.callback.JsonCallback;
import app.callback.StringCallback;
import app.lecture.video.BaseActivity;
import app.resources.AnimIds;
import app.resources.ColorIds;
import res.LayoutIds;
import app.resources.ResourceIds;
import res.StringIds;

import app.json.JsonMapper;

import app.util.ApiClient;
import app.util.DeviceInfo;
import app.util.ErrorParser;
import app.util.LoadingDialogs;
import app.util.MessageUtils;
import app.util.Prefs;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.privitia.lecturecapturelib.models.Backpack;
import com.privitia.lecturecapturelib.models.EditingCoord;
import com.privitia.lecturecapturelib.models.Rating;
import com.privitia.lecturecapturelib.models.Slides;
import com.privitia.lecturecapturelib.models.VideoParams;
import com.privitia.lecturecapturelib.play.VideoControllerView;
import com.privitia.lecturecapturelib.play.VideoPlaybackView;
import com.privitia.lecturecapturelib.utils.PrivitiaButton;
import com.privitia.lecturecapturelib.utils.PrivitiaTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.exoplayer.upstream.FileDataSource;
import com.google.android.exoplayer.upstream.HttpDataSource;

import player.PlaybackEventsHolder;

import app.lecture.fragment.BackpackFragment;
import app.lecture.fragment.CommentsFragment;
import app.lecture.fragment.SlideFragment;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;

import com.google.android.exoplayer.audio.AudioTrack;

import app.network.HttpClient;

import control.FullScreenController;

/**
 * Implements the full-screen, slide, playback-event and playback-view listener interfaces, so the
 * playback view, its player and the slide fragments call back into this activity.
 */
public class VideoPlayerActivity extends BaseActivity implements FullScreenController,
        SlideFragment.SlideFragmentListener, PlaybackEventsHolder.PlaybackEventsListener,
        VideoPlaybackView.PlaybackListener {

    /**
     * Playback positions in milliseconds, captured by onPlay and by pause, back and menu handling;
     * reportWatchProgress sends their difference in seconds as the watched duration.
     */
    private long sessionStartMs;
    private long sessionEndMs;

    /**
     * Stays null until the params request succeeds; onResume starts playback only once it is set,
     * and onClick reads the tap-and-toggle division count from it.
     */
    public VideoParams videoParams;
    private VideoControllerView controllerView;
    /**
     * Set only by playFirstValidUrl; once it is non-empty, later calls to that method return at
     * once, so the first playable URL stays in use and is quoted in every report.
     */
    private String playbackUrl;
    /**
     * True when getLiveStream() returns 3; decides whether setupPagerAdapter adds the comments
     * tab.
     */
    private boolean isLive = false;
    /**
     * Shared by all the asynchronous probe callbacks of one loadVideoPaths run; both are reset at
     * the start of each run.
     */
    private int triedUrlCount = 0;
    private boolean foundPlayable = false;
    /**
     * Resume position in milliseconds: taken from the start position on the first params load,
     * saved on pause, overwritten by applyPlaybackRange and applied by startPlayback before each
     * start.
     */
    private int positionMs;
    /**
     * Set on completion; after that reportPlaybackError sends nothing.
     */
    private boolean sessionEnded = false;
    ArrayList<Backpack> backpacks;
    ArrayList<EditingCoord> editingCoords;
    /**
     * Starts empty so that setupPagerAdapter and the progress listener can call size() before
     * params arrive; the params response replaces it.
     */
    ArrayList<Slides> slides = new ArrayList<>();
    private Rating rating;
    /**
     * Both come from intent extras in onCreate; hideBackpack drops the backpack tab and hideRating
     * hides the bottom rating panel.
     */
    boolean hideBackpack = false;
    boolean hideRating = false;

    LinearLayout bottomPanel;
    private PrivitiaTextView ratingText;
    private PrivitiaTextView studentsText;
    private PrivitiaTextView infoText;
    private PrivitiaButton actionButton;
    LinearLayout messageContainer;
    FrameLayout containerFrame;
    ProgressDialog progressDialog;

    VideoPlaybackView playbackView;
    /**
     * slidesFragment lives in the slides tab and exists only when slides were present at pager
     * setup; pipSlidesFragment lives in pipContainer over the video. The progress listener tells
     * both which slide to select.
     */
    SlideFragment slidesFragment;
    SlideFragment pipSlidesFragment;
    private FrameLayout pipContainer;
    TabLayout tabLayout;
    ViewPager viewPager;
    PrivitiaButton retryButton;
    /**
     * True while the video is in the small corner box and the slides fill the frame, after
     * swapPipLayout. A touch on the video or a landscape configuration change clears it.
     */
    private boolean layoutsSwapped;
    ImageButton prevButton, nextButton, speedButton;
    /**
     * Set by the first onResume that runs after params exist; a params response arriving after
     * that refreshes the existing slides and tabs instead of building the pager and probing URLs
     * again.
     */
    private boolean resumedOnce = false;

    /**
     * Enabled in onResume and disabled in onPause. Maps sensor angles within 10 degrees of 90,
     * 180, 270 and 0 to reverse landscape, reverse portrait, landscape and portrait; for example
     * 95 requests reverse landscape. Angles between the bands, such as 45, change nothing, so the
     * last orientation holds.
     */
    OrientationEventListener orientationListener = new OrientationEventListener(AppContext.get()) {
        @Override
        public void onOrientationChanged(int orientation) {
            // Follow the sensor only while system auto-rotate is enabled
            if (Settings.System.getInt(VideoPlayerActivity.this.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                return;
            }
            // Checking the requested orientation keeps every sensor tick inside a band from
            // requesting the same orientation again.
            int currentOrientation = getRequestedOrientation();

            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    && orientation > 80 && orientation < 100) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    && orientation > 170 && orientation < 190) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && orientation > 260 && orientation < 280) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && (orientation > 350 || (orientation >= 0 && orientation < 10))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    /**
     * The loading dialog shown here is dismissed by both branches of videoParamsCallback. A
     * positive videoid extra takes priority; otherwise the ttid extra identifies the video.
     */
    private void fetchVideoParams() {
        progressDialog = LoadingDialogs.create(getString(StringIds.loading), this);
        progressDialog.show();
        if (intentVideoId > 0) {
            ApiClient.getInstance().getVideoParamsById(intentVideoId, playToken, videoParamsCallback);
        } else {
            ApiClient.getInstance().getVideoParamsByTtid(ttid, playToken, videoParamsCallback);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and whose only button dismisses it and finishes the
     * activity. While paused nothing is shown, so an error that arrives in the background is
     * dropped.
     */
    private void showFatalError(String message) {
        if (!paused) {
            final Dialog dialog = new Dialog(this);
            dialog.setTitle(StringIds.error_dialog_title);
            dialog.setContentView(LayoutIds.error_dialog);
            dialog.setCancelable(false);
            Button dialogButton = (PrivitiaButton) dialog.findViewById(ResourceIds.dialog_button);
            TextView text = (PrivitiaTextView) dialog.findViewById(ResourceIds.dialog_message);
            text.setText(message);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); //dismiss the dialog
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Ignored while the views are swapped. Otherwise it flips the picture-in-picture visibility
     * and keeps pipHidden in step, which onConfigurationChanged checks before showing the box in
     * landscape.
     */
    @Override
    public void onFullScreenClicked() {
        if (layoutsSwapped) return;
        pipContainer.setVisibility(pipContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        playbackView.setFullScreenIcon(pipHidden = !pipHidden);
    }

    /**
     * Seeks within the current tap-and-toggle view. The duration is split into equal views, the
     * view holding the current position is found, and playback jumps to that view's start plus
     * toSeconds. Example: duration 600000 ms and 3 divisions give width 200000; position 250000 is
     * view 1, so 200 s plus 30 gives 230 s. The rating argument -1 leaves the rating unchanged.
     */
    @Override
    public void onClick(int toSeconds) {
        int currentPos = playbackView.getCurrentPosition();
        int divisions = (videoParams != null ? videoParams.getTapntoggle() : 0);
        // A missing params object or a zero division count is treated as one view covering the
        // whole video.
        if (divisions == 0) divisions = 1;
        int toggleWidth = (playbackView.getDuration() / divisions);
        // The width is 0 when the duration is unknown or shorter than the division count in
        // milliseconds; returning here avoids dividing by zero on the next line.
        if (toggleWidth == 0) return;
        int currentViewNum = currentPos / toggleWidth;
        applyPlaybackRange(0, (currentViewNum * toggleWidth) / 1000 + toSeconds, 0, -1);
    }

    /**
     * Exchanges layout params so the video takes the small box's size and position and the slides
     * container takes the video's. Bringing the video to the front keeps it drawn above the
     * enlarged slides.
     */
    @Override
    public void swapPipLayout() {
        FrameLayout.LayoutParams slideContainerParams = (FrameLayout.LayoutParams) pipContainer.getLayoutParams();
        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) playbackView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pins the container's top so its current height ends at the bottom of the screen before
        // it takes the video's params.
        pipContainer.setY(displayMetrics.heightPixels - pipContainer.getHeight());
        playbackView.setLayoutParams(slideContainerParams);
        pipContainer.setLayoutParams(videoParams);
        playbackView.bringToFront();
        layoutsSwapped = true;
    }

    /**
     * Flips between portrait and landscape based on the requested orientation, ignoring its
     * argument. If any other orientation is requested, such as a reverse one set by the sensor
     * listener, nothing changes.
     */
    @Override
    public void toggleOrientationLock(int orientation) {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }

    /**
     * Handles the video params response. Both paths dismiss the loading dialog first, so the
     * dialog never outlives the request.
     */
    JsonCallback videoParamsCallback = new JsonCallback() {
        @Override
        public void onError(ApiError error) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The keys maxViewsConsumed and unAuthorized end the session through a closing dialog.
            // Any other error shows an inline message, and the activity stays open with nothing
            // loaded.
            String errorKey = ErrorParser.getErrorType(error);
            if (errorKey.equals("maxViewsConsumed")) {
                showFatalError(getString(StringIds.max_views_consumed));
            } else if (errorKey.equals("unAuthorized")) {
                showFatalError(getString(StringIds.unauthorized));
            } else {
                MessageUtils.show(ErrorParser.getMessage(error), messageContainer, false);
            }
        }

        @Override
        public void onHeaders(Map<String, String> headers) {

        }

        @Override
        public void onJson(JSONObject object) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The generic TypeToken gives the mapper the target type when it parses the JSON text.
            final Type typeToken = new TypeToken<VideoParams>() {
            }.getType();
            videoParams = new JsonMapper().configure().build()
                    .fromJson(object.toString(), typeToken);
            // These ids feed the tab fragments, the reports and the watch-progress call, so they
            // must be set before setupPagerAdapter and loadVideoPaths run below.
            fcId = videoParams.getFcid();
            ttid = videoParams.getTtid();
            isLive = videoParams.getLiveStream() == 3;
            subjectId = (int) videoParams.getSubjectid();
            sessionId = videoParams.getSessionId();
            lectureTopic = videoParams.getLecturetopic();
            // A missing action bar is logged and skipped so the rest of the setup still runs.
            try {
                getSupportActionBar().setTitle(lectureTopic);
            } catch (NullPointerException ignored) {
                Log.e("VideoPlayerActivity", "NPE");
            }
            slides = videoParams.getSlides();
            backpacks = videoParams.getBackpacks();
            lectureVid = videoParams.getVid();
            rating = videoParams.getRating();
            editingCoords = videoParams.getEditingcoords();
            playbackView.setToggleViews(videoParams.getTapntoggle());
            // A position saved earlier by savePosition or applyPlaybackRange is kept. Otherwise
            // the start position in seconds becomes milliseconds; for example 42 becomes 42000.
            if (positionMs == 0) {
                positionMs = videoParams.getStartpos() * 1000;
            }
            if (editingCoords != null & (playbackView != null)) {
                playbackView.setEdit(editingCoords);
            }
            // Without rating data the panel shows 0.0 and 0.
            if (rating != null) {
                ratingText.setText("" + rating.getAvgrating());
                studentsText.setText("" + rating.getnStudents());
            } else {
                ratingText.setText("0.0");
                studentsText.setText("0");
            }
            // A new picture-in-picture slide fragment is added to pipContainer under
            // PIP_SLIDES_FRAG_TAG every time params arrive. The container stays hidden until
            // landscape shows it.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            pipSlidesFragment = SlideFragment.newInstance(slides, lectureVid);
            fragmentTransaction.add(pipContainer.getId(), pipSlidesFragment, PIP_SLIDES_FRAG_TAG);
            fragmentTransaction.commit();
            pipContainer.setVisibility(View.GONE);
            // On the first load this builds the tabs and starts probing playback URLs; later loads
            // only push the new slides to the slides tab and refresh the pager.
            if (!resumedOnce) {
                setupPagerAdapter(viewPager, userId);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setSelectedTabIndicatorHeight(2);
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorIds.tab_indicator));
                loadVideoPaths();
            } else {
                if (slides.size() != 0) {
                    slidesFragment.setSlides(slides);
                }
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Passed to BackpackFragment.newInstance as a method reference; it always returns 0.
     */
    private static int zeroPosition() {
        return 0;
    }

    /**
     * Adds tabs in a fixed order: slides only when there are any, live comments only for a live
     * stream, and backpack unless hidden, giving zero to three tabs.
     */
    void setupPagerAdapter(ViewPager viewPager, int currentUserId) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (slides.size() > 0) {
            slidesFragment = SlideFragment.newInstance(slides, lectureVid);
            adapter.addFragment(slidesFragment, getString(StringIds.slides_tab));
        }
        if (isLive)
            adapter.addFragment(CommentsFragment.newInstance(ttid, currentUserId, playToken), getString(StringIds.live_tab));
        if (!hideBackpack)
            adapter.addFragment(BackpackFragment.newInstance(subjectId, sessionId, lectureVid, VideoPlayerActivity::zeroPosition, true), getString(StringIds.backpack_tab));
        viewPager.setAdapter(adapter);
    }

    /**
     * Fetches the candidate URL list and probes every entry at once. A probe marks its entry with
     * result 1 when the body is an HLS playlist, and with 0 otherwise or on failure.
     * playFirstValidUrl runs as soon as one probe finds a playlist or when every probe has
     * answered. With an empty array no probe runs and playFirstValidUrl is not called.
     */
    private void loadVideoPaths() {
        if (playbackView != null) {
            triedUrlCount = 0;
            foundPlayable = false;
            ApiClient.getInstance().getVideoPlayPaths(playToken, lectureVid, new ArrayCallback() {
                @Override
                public void onError(ApiError error) {
                    // The message contains "Unable to connect", so handleLoadError maps it to code
                    // -1 and the connection-error text.
                    handleLoadError("error", new Exception("Unable to connect: getVideoPlayPaths failed"));
                }

                @Override
                public void onArray(final JSONArray jsonArray) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject urlObject = (JSONObject) jsonArray.get(i);
                            // Insert a timestamp parameter in front of the token
                            final String url = urlObject.getString("url").replace("&token=", "&tp=" + System.currentTimeMillis() + "&token=");
                            urlObject.put("url", url);
                            Log.d("VideoPlayerActivity", "Trying:" + withoutToken(urlObject.getString("url")));
                            HttpClient.checkUrl(urlObject.getString("url"), 10000, new StringCallback() {
                                @Override
                                public void onSuccess(String body) {
                                    triedUrlCount++;
                                    // An HLS playlist begins with #EXTM3U; leading whitespace is
                                    // trimmed before the check.
                                    if (body.trim().startsWith("#EXTM3U")) {
                                        foundPlayable = true;
                                        try {
                                            urlObject.put("result", 1);
                                            Log.d("VideoPlayerActivity", "Can play:" + withoutToken(urlObject.getString("url")));
                                        } catch (JSONException e) {
                                            Log.e("VideoPlayerActivity", e.toString());
                                        }
                                    } else {
                                        try {
                                            urlObject.put("result", 0);
                                            Log.d("VideoPlayerActivity", "Can't play:" + withoutToken(urlObject.getString("url")));
                                        } catch (JSONException e) {
                                            Log.e("VideoPlayerActivity", e.toString());
                                        }
                                    }
                                    // Playback starts on the first playlist found, without waiting
                                    // for slower probes. Later successes call playFirstValidUrl
                                    // again, but it returns because playbackUrl is already set.
                                    if (triedUrlCount == jsonArray.length() || foundPlayable) {
                                        playFirstValidUrl(jsonArray);
                                    }
                                }

                                @Override
                                public void onError(ApiError error) {
                                    triedUrlCount++;
                                    try {
                                        urlObject.put("result", 0);
                                        Log.d("VideoPlayerActivity", "Can't play:" + withoutToken(urlObject.getString("url")));
                                    } catch (JSONException e) {
                                        Log.e("VideoPlayerActivity", e.toString());
                                    }
                                    // A failure cannot make any source playable, so it triggers
                                    // selection only when it is the last answer. If all probes
                                    // failed, playFirstValidUrl finds no result of 1 and reports
                                    // an error.
                                    if (triedUrlCount == jsonArray.length()) {
                                        playFirstValidUrl(jsonArray);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.e("VideoPlayerActivity", e.toString());
                    }
                }
            });
        }
    }

    /**
     * Posts once per activity, guarded by startReportPending, and is called from onCompletion. The
     * endpoint is the path string formatted with lectureVid on the base URL setting. The body has the
     * shape {"url":{"accessFrom":-2,"url":message}}, where the message joins the SDK level, model,
     * device id, operator and playback URL. Responses are ignored.
     */
    private void reportSessionStart() {
        if (startReportPending) {
            String url = Prefs.getBaseUrl(AppContext.get()) + String.format(
                    getString(StringIds.video_complete_path),
                    lectureVid);
            int sdkVersion = Build.VERSION.SDK_INT;
            String model = Build.MODEL;
            String operator = this.operatorName;
            String androidId = DeviceInfo.getDetails(this);
            String message = getString(StringIds.report_sdk_label) +
                    sdkVersion + getString(StringIds.report_model_label) + model + getString(StringIds.report_device_label) + androidId + getString(StringIds.report_version_label) +
                    "110, Operator:" + operator + getString(StringIds.report_url_label) + playbackUrl;
            JSONObject data = new JSONObject();
            JSONObject wrap = new JSONObject();
            try {
                data.put("accessFrom", -2);
                data.put("url", message);
                wrap.put("url", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpClient.postJson(url, playToken, 1, wrap, new JsonCallback() {
                @Override
                public void onError(ApiError error) {

                }

                @Override
                public void onHeaders(Map<String, String> headers) {

                }

                @Override
                public void onJson(JSONObject object) {

                }
            });
            // Cleared right after the request is sent, whatever its outcome, so a second
            // completion posts nothing.
            startReportPending = false;
        }
    }

    /**
     * Sends the error code together with a message of device details, the error text and the
     * playback URL. Nothing is sent once the session has ended, and responses are ignored.
     */
    private void reportPlaybackError(int errorCode, String errorMessage) {
        if (sessionEnded) return;
        String activity = VideoPlayerActivity.class.getSimpleName();
        int sdkVersion = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        String operator = this.operatorName;
        String androidId = DeviceInfo.getDetails(this);
        String message = getString(StringIds.report_sdk_label) +
                sdkVersion + getString(StringIds.report_model_label) + model + getString(StringIds.report_device_label) + androidId + getString(StringIds.report_version_label) +
                "110, Operator:" + operator + ", ErrorMessage:" + errorMessage + getString(StringIds.report_url_label) + playbackUrl;
        ApiClient.getInstance().reportPlaybackError(playToken, -2, errorCode, message, activity, lectureVid, new JsonCallback() {
            @Override
            public void onError(ApiError error) {

            }

            @Override
            public void onHeaders(Map<String, String> headers) {

            }

            @Override
            public void onJson(JSONObject object) {

            }
        });
    }

    /**
     * Maps the exception to a report code and user text. For example, an ExoPlaybackException
     * mentioning "404" gives code 404 and the video error title and message; an InvalidResponseCodeException with
     * code 511 gives the 511 texts; a plain "Unable to connect" exception gives -1. A null
     * exception reports code 0 with no dialog.
     */
    private void handleLoadError(String info, Exception e) {
        String text, sub = "", reportMessage = "";
        int code = 0;
        if (e != null && e instanceof ExoPlaybackException) {
            reportMessage = String.valueOf(e.getMessage());
            if (reportMessage.contains("Unable to connect")) {
                code = -1;
                text = getString(StringIds.connection_error);
            } else if (reportMessage.contains("404")) {
                code = 404;
                text = "";
            } else if (reportMessage.contains("IllegalStateException")) {
                code = -3;
                text = getString(StringIds.player_state_error);
            } else {
                code = -4;
                text = getString(StringIds.playback_error);
            }
        } else if (e != null && e instanceof HttpDataSource.InvalidResponseCodeException) {
            // For HTTP failures the report message is the response code itself; codes other than
            // 511, 520 and 404 leave the text empty and show no dialog.
            code = ((HttpDataSource.InvalidResponseCodeException) e).responseCode;
            reportMessage = String.valueOf(code);
            text = "";
        } else if (e != null && e instanceof FileDataSource.FileDataSourceException) {
            code = -5;
            text = "Downloaded video not found";
        } else if (e != null) {
            reportMessage = String.valueOf(e.getMessage());
            if (reportMessage.contains("Unable to connect")) {
                code = -1;
                text = getString(StringIds.connection_error);
            } else {
                code = -2;
                text = getString(StringIds.video_error_title);
                sub = getString(StringIds.video_error_message);
            }
        } else {
            text = "";
        }

        // The report is sent before the user text is chosen, so it goes out even when no dialog
        // follows.
        reportPlaybackError(code, reportMessage);
        if (511 == code) {
            text = getString(StringIds.error_511_title);
            sub = getString(StringIds.error_511_message);
        } else if (520 == code) {
            text = getString(StringIds.error_520_title);
            sub = getString(StringIds.error_520_message);
        } else if (404 == code) {
            text = getString(StringIds.video_error_title);
            sub = getString(StringIds.video_error_message);
        }
        // The dialog closes the activity, so it appears only when some text exists and the
        // activity is in the foreground.
        if (!(text + sub).isEmpty() && !paused) {
            showFatalError(text + sub);
        }
    }

    /**
     * Records where the current viewing stretch ended; called from pause, back, the options menu
     * and the player's pause event.
     */
    protected void captureEndPosition() {
        if (playbackView != null) {
            sessionEndMs = playbackView.getCurrentPosition();
        }
    }

    private void savePosition() {
        if (playbackView != null) {
            positionMs = playbackView.getCurrentPosition();
        }
    }

    // Drops the token and everything after it so playback URLs can be logged
    private static String withoutToken(String url) {
        // For example "a?x=1&token=t" becomes "a?x=1". Only the "&token=" form is matched, so a
        // token that is the first query parameter is kept.
        int index = url.indexOf("&token=");
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * Returns at once when a URL is already playing. Otherwise it plays the first array entry
     * marked with result 1 and skips entries whose probes have not answered yet. When no entry
     * qualifies it reports "Unable to connect" through handleLoadError.
     */
    private void playFirstValidUrl(JSONArray jsonArray) {
        if (!TextUtils.isEmpty(playbackUrl)) return;
        boolean videoFound = false;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject urlObject = (JSONObject) jsonArray.get(i);
                if (urlObject.has("result") && urlObject.getInt("result") == 1) {
                    String url = urlObject.getString("url");
                    // Plain-http URLs on the two listed hosts are switched to https; other hosts
                    // are left unchanged.
                    url = url.replace("http://a.videohost.example", "https://a.videohost.example");
                    url = url.replace("http://b.videohost.example", "https://b.videohost.example");
                    Log.d("VideoPlayerActivity", "Playing from:" + withoutToken(url));
                    videoFound = true;
                    // Content type 2 for an HLS playlist, 3 otherwise
                    if (url.trim().endsWith("m3u8")) {
                        playbackUrl = url;
                        playbackView.setVideoURI(Uri.parse(url));
                        playbackView.setContentType(2);
                    } else {
                        playbackUrl = url;
                        playbackView.setVideoURI(Uri.parse(url));
                        playbackView.setContentType(3);
                    }
                    // startPlayback applies positionMs and does nothing while paused, and onResume
                    // starts playback later in that case.
                    startPlayback();
                    break;
                }
            }
            if (!videoFound) {
                handleLoadError("error", new Exception("Unable to connect: Valid playback source not found"));
            }
        } catch (JSONException e) {
            Log.e("VideoPlayerActivity", e.toString());
        }
    }

    /**
     * Sends nothing for a stretch shorter than one second. Truncation makes 0.9 s count as 0, and
     * a negative span, such as after seeking back, is skipped too. Example: start 10000 and end
     * 70500 give 60.5 s.
     */
    private void reportWatchProgress() {
        float durationSec = (sessionEndMs - sessionStartMs) / 1000f;
        if (Float.valueOf(durationSec).intValue() < 1) {
            return;
        }
        int currentPos = positionMs;
        int divisions = playbackView.getToggleViews();
        // The position is split the same way onClick splits it. Example: duration 600000 ms, 3
        // divisions and positionMs 250000 give viewNum 1 and an offset of 50 seconds.
        int viewWidth = playbackView.getDuration() / (divisions != 0 ? divisions : 1);
        if (viewWidth == 0) return;
        int viewNum = currentPos / viewWidth;
        int position = currentPos % viewWidth;

        // Every value is sent as a string, and the responses are ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("position", Integer.toString(position / 1000));
        params.put("duration", Float.toString(durationSec));
        params.put("viewNum", Integer.toString(viewNum));
        params.put("speed", Float.toString(playbackView.getAudioSpeed()));
        params.put("url", "https://a.videohost.example");
        params.put("url2", playbackUrl);
        ApiClient.getInstance().postWatchProgress(lectureVid, playToken, params, new StringCallback() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }

    /**
     * Marks the start of a viewing stretch; called from onPlay.
     */
    protected void captureStartPosition() {
        if (playbackView != null) {
            sessionStartMs = playbackView.getCurrentPosition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.open_enter, AnimIds.open_exit);
        setContentView(LayoutIds.activity_video_player);
        // Reads the lecture identifiers and the incoming token. A given instance is stored via
        // Prefs before the request chain starts.
        ttid = getIntent().getIntExtra("ttid", 0);
        intentVideoId = getIntent().getIntExtra("videoid", 0);
        intentToken = getIntent().getStringExtra("token");
        String instance = getIntent().getStringExtra("instance");
        if (instance != null) {
            Prefs.setInstance(AppContext.get(), instance);
        }
        hideBackpack = getIntent().getBooleanExtra("hide_backpack", false);
        hideRating = getIntent().getBooleanExtra("hide_rating", false);
        triedUrlCount = 0;

        playbackView = findViewById(ResourceIds.video_playback_view);
        messageContainer = findViewById(ResourceIds.message_container);
        containerFrame = findViewById(ResourceIds.container_frame);
        pipContainer = findViewById(ResourceIds.pip_container);

        retryButton = findViewById(ResourceIds.retry_button);
        ratingText = findViewById(ResourceIds.rating_text);
        studentsText = findViewById(ResourceIds.students_text);

        actionButton = findViewById(ResourceIds.action_button);
        prevButton = findViewById(ResourceIds.prev_button);
        nextButton = findViewById(ResourceIds.next_button);
        speedButton = findViewById(ResourceIds.speed_button);

        bottomPanel = findViewById(ResourceIds.bottom_panel);
        infoText = findViewById(ResourceIds.info_text);
        viewPager = findViewById(ResourceIds.view_pager);
        tabLayout = findViewById(ResourceIds.tab_layout);
        // INVISIBLE hides the panel but keeps its space in the layout.
        if (hideRating) {
            bottomPanel.setVisibility(View.INVISIBLE);
        }

        playbackView.setFullScreenController(this);
        // startPositionMs and endPositionMs still hold their initial 0 here; applyPlaybackRange
        // changes them later.
        playbackView.setStartPosition(0);
        playbackView.setCurPosition(startPositionMs);
        playbackView.setEndPosition(endPositionMs);
        playbackView.setFullScreen(false);
        playbackView.setPlaybackListener(this);

        // Sizes the video at 16:9 from the screen width; for example, width 1080 gives height 607.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.widthPixels * 9 / 16;
        playbackView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        controllerView = playbackView.findViewById(ResourceIds.controller_view);
        final Toolbar toolbar = playbackView.findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These controls stay hidden for the whole session; nothing in this class shows them
        // again.
        infoText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
        speedButton.setVisibility(View.GONE);
        // Keeps the toolbar and the small overlay box in step with the playback controller. Hiding
        // slides the toolbar up by its height and drops the box to the screen bottom; showing
        // lifts the box above the controller. All moves take 200 ms.
        controllerView.setOnProgressChangedListener(new VideoControllerView.ControllerProgressListener() {
            @Override
            public void onControlsHidden() {
                toolbar.animate().y(-toolbar.getHeight()).setDuration(200);
                playbackView.hideLoading();
                int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                if (!layoutsSwapped) {
                    pipContainer.animate().y(height - pipContainer.getHeight()).setDuration(200);
                } else if (layoutsSwapped && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playbackView.animate().y(height - playbackView.getHeight()).setDuration(200);
                }
            }

            @Override
            public void onControlsShown() {
                toolbar.animate().y(0).setDuration(200);
                playbackView.showLoading();
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                if (!layoutsSwapped) {
                    pipContainer.animate().y(height - playbackView.controllerView.getHeight() - pipContainer.getHeight()).setDuration(200);
                } else if (layoutsSwapped && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    playbackView.animate().y(height - playbackView.controllerView.getHeight() - playbackView.getHeight()).setDuration(200);
                } else {
                    return;
                }
            }

            // Selects the first slide whose span from timepoint up to but not including end_point
            // holds the current second. For example, position 125400 is second 125, which selects
            // a slide spanning 120 to 180. When no slide matches, the selection is left unchanged.
            @Override
            public void onProgressChanged(int position) {
                int currentTime = position / 1000;
                for (int i = 0; i < slides.size(); i++) {
                    if (currentTime >= slides.get(i).getTimepoint() && currentTime < slides.get(i).getEnd_point()) {
                        if (slidesFragment != null) {
                            slidesFragment.selectSlide(i);
                        }
                        if (pipSlidesFragment != null) {
                            pipSlidesFragment.selectSlide(i);
                        }
                        break;
                    }
                }
            }
        });
        // Starts the chain token, then user id, then params, then playback paths; each step runs
        // only after the previous one succeeds.
        fetchPlayToken();

        // On a press while swapped with the box visible, this swaps back: the video takes the
        // container's params, which are its own full-size params from before the swap, and the
        // slides return to the box in picture-in-picture mode. Any other press toggles the
        // controller. Only presses are consumed.
        playbackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (layoutsSwapped && pipContainer.getVisibility() == View.VISIBLE) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        FrameLayout.LayoutParams slideContainerParams = (FrameLayout.LayoutParams) pipContainer.getLayoutParams();
                        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) playbackView.getLayoutParams();
                        playbackView.setY(displayMetrics.heightPixels - playbackView.getHeight());
                        playbackView.setLayoutParams(slideContainerParams);
                        if (pipSlidesFragment != null) {
                            pipSlidesFragment.setPipHeight(pipHeight);
                            pipSlidesFragment.setPipMode(true);
                        }
                        layoutsSwapped = false;
                        pipContainer.setLayoutParams(videoParams);
                        pipContainer.bringToFront();
                    } else {
                        controllerView.toggleControls();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Exchanges the intent token for playToken, read from the "token" field of the JSON body, then
     * calls fetchUserId. Any failure shows an inline message and stops the chain, so nothing
     * loads.
     */
    public void fetchPlayToken() {
        ApiClient.getInstance().exchangeToken(intentToken, "YOUR_APP_ID", new StringCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    playToken = jsonObject.getString("token");
                    fetchUserId();
                } catch (JSONException e) {
                    Log.e("VideoPlayerActivity", e.getMessage());
                    MessageUtils.show(VideoPlayerActivity.this.getString(StringIds.request_failed), messageContainer, false);
                }
            }

            @Override
            public void onError(ApiError error) {
                MessageUtils.show(VideoPlayerActivity.this.getString(StringIds.request_failed), messageContainer, false);
            }
        });
    }

    /**
     * Uses intentToken rather than playToken for the user-info request. On success it stores
     * userId, which the comments tab needs, and loads the video params.
     */
    public void fetchUserId() {
        HttpClient.getJson(Prefs.getBaseUrl(AppContext.get())
                        + AppContext.get().getString(StringIds.user_info_path),
                this.intentToken, 0, new JsonCallback() {
                    @Override
                    public void onError(ApiError error) {
                        MessageUtils.show(VideoPlayerActivity.this.getString(StringIds.request_failed), messageContainer, false);
                    }

                    @Override
                    public void onHeaders(Map<String, String> headers) {

                    }

                    @Override
                    public void onJson(JSONObject object) {
                        try {
                            userId = object.getInt("userId");
                            fetchVideoParams();
                        } catch (JSONException e) {
                            Log.e("VideoPlayerActivity", e.getMessage());
                            MessageUtils.show(VideoPlayerActivity.this.getString(StringIds.request_failed), messageContainer, false);
                        }
                    }
                });
    }

    /**
     * Drops the video to the screen bottom while it is the small box, and lifts it above the
     * controller when shown. For example, screen 1920, controller 150 and video 360 give y 1410.
     */
    @Override
    public void moveVideoToBottom() {
        int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        playbackView.animate().y(height - playbackView.getHeight()).setDuration(200);
    }

    @Override
    public void shiftVideo(int height) {
        int h = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        playbackView.animate().y(h - height - playbackView.getHeight()).setDuration(200);
    }

    /**
     * Does nothing while paused, so a request finishing in the background does not start sound.
     * The saved position is applied before each start, and this activity is attached for player
     * events only when a player exists and needs no prepare.
     */
    public void startPlayback() {
        if (playbackView != null && !paused) {
            playbackView.setCurPosition(positionMs);
            playbackView.start();
            if (!playbackView.isPrepareNeeded() && playbackView.getPlayer() != null) {
                playbackView.getPlayer().addListener(VideoPlayerActivity.this);
            }
        }
    }

    public void pausePlayer() {
        if (playbackView != null) {
            playbackView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Before params exist there is nothing to play yet; playFirstValidUrl starts playback once
        // a source is chosen.
        if (videoParams != null) {
            startPlayback();
            resumedOnce = true;
        }
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused first makes late callbacks skip playback and dialogs. The position is
        // saved before the player pauses so the next resume continues from it.
        paused = true;
        savePosition();
        captureEndPosition();
        pausePlayer();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the destroyed activity's window.
        if (controllerView != null) {
            controllerView.release();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPlay() {
        // A new viewing stretch starts at the position where playback began.
        captureStartPosition();
    }

    @Override
    public void onPlaybackPaused() {
        // Saves the end and the position before reporting, because reportWatchProgress reads
        // sessionEndMs and positionMs.
        captureEndPosition();
        savePosition();
        reportWatchProgress();
    }

    @Override
    public void onCompletion() {
        // Marking the session ended first suppresses any later error reports; the one-time post
        // follows.
        sessionEnded = true;
        reportSessionStart();
    }

    @Override
    public void onPlaybackError(Exception exception) {
        handleLoadError("error", exception);
    }

    @Override
    public void onBackPressed() {
        // Records the end position before the activity finishes.
        captureEndPosition();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The end position is recorded for every menu item; only the home item finishes the
        // activity, using the close animation.
        captureEndPosition();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(AnimIds.close_enter, AnimIds.close_exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Landscape makes the video fill the screen and sizes the box from the height; for example,
     * height 1080 gives a 640 by 360 box at the bottom end. The swap is cleared, and the box is
     * shown only when slides exist and the user has not hidden it. Portrait restores the 16:9
     * video, the tabs and the panel, and hides the box.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) playbackView.getLayoutParams();
        RelativeLayout.LayoutParams controllerLayoutParams = (RelativeLayout.LayoutParams) playbackView.controllerView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoLayoutParams.width = displayMetrics.widthPixels;
            videoLayoutParams.height = displayMetrics.heightPixels;
            controllerLayoutParams.width = displayMetrics.widthPixels;
            playbackView.setLayoutParams(videoLayoutParams);
            playbackView.controllerView.setLayoutParams(controllerLayoutParams);
            playbackView.controllerView.refreshLayout();
            pipWidth = displayMetrics.heightPixels * 16 / 27;
            pipHeight = displayMetrics.heightPixels / 3;
            FrameLayout.LayoutParams pipParams = new FrameLayout.LayoutParams(pipWidth, pipHeight);
            layoutsSwapped = false;
            pipParams.gravity = Gravity.END | Gravity.BOTTOM;

            if (slides != null && slides.size() != 0) {
                playbackView.setFullScreenButtonVisible(true);
                if (!pipHidden)  {
                    pipContainer.setVisibility(View.VISIBLE);
                }
                pipContainer.setLayoutParams(pipParams);
                pipContainer.bringToFront();
                if (pipSlidesFragment != null) {
                    pipSlidesFragment.setPipMode(true);
                    pipSlidesFragment.setPipHeight(pipHeight);
                    pipSlidesFragment.refresh();
                }
            }
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            // Landscape swaps the force-not-fullscreen flag for fullscreen; the portrait branch
            // below reverses both flags.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait box size; these values match the field defaults.
            pipWidth = 280;
            pipHeight = 158;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            pipContainer.setVisibility(View.GONE);
            videoLayoutParams.width = displayMetrics.widthPixels;
            videoLayoutParams.height = displayMetrics.widthPixels * 9 / 16;
            playbackView.setY(displayMetrics.widthPixels - playbackView.getHeight());
            playbackView.setLayoutParams(videoLayoutParams);
            controllerLayoutParams.width = displayMetrics.widthPixels;
            playbackView.controllerView.setLayoutParams(controllerLayoutParams);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            pipContainer.setVisibility(View.GONE);
            playbackView.setFullScreenButtonVisible(false);
        }
    }

    /**
     * Left empty: load, buffer, codec, decoder, mode, renderer and player-error events are ignored
     * here, and playback errors go through onPlaybackError.
     */
    @Override
    public void onLoadError(int sourceId, IOException e) {
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException exception) {
    }

    @Override
    public void onWarning(Exception e) {
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlayerStopped(Exception ex) {
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
    }

    /**
     * Converts the seconds arguments to milliseconds and stores the start as positionMs, so
     * startPlayback seeks there. A negative rating leaves the view's rating unchanged. For
     * example, onClick passing (0, 230, 0, -1) sets positionMs to 230000 and the end to 0.
     */
    public void applyPlaybackRange(int resumePositionSeconds, int startPositionSeconds, int endPositionSeconds, float rating) {
        startPositionMs = startPositionSeconds * 1000;
        positionMs = startPositionMs;
        endPositionMs = endPositionSeconds * 1000;
        if (playbackView != null) {
            playbackView.setStartPosition(resumePositionSeconds * 1000);
            playbackView.setCurPosition(startPositionSeconds * 1000);
            playbackView.setEndPosition(endPositionSeconds * 1000);
            if (rating >= 0) {
                playbackView.setRating(rating);
            }
        }
        startPlayback();
    }

    /**
     * Read by onCreate before anything changes them, so the view starts with 0 for both.
     */
    private int startPositionMs = 0;
    private int endPositionMs = 0;
    /**
     * intentToken comes from the launching intent and is used for the token exchange and user
     * info; playToken is the exchanged token used by every video-related request.
     */
    String intentToken;
    int intentVideoId;
    int ttid;
    String playToken;
    long lectureVid, fcId;
    int subjectId, sessionId;
    int userId;
    /**
     * Flipped by the full-screen button; while true, landscape keeps the slide box hidden.
     */
    private boolean pipHidden = false;
    String lectureTopic;
    /**
     * Read by startPlayback, showFatalError and handleLoadError to skip playback and dialogs while
     * the activity is in the background.
     */
    private boolean paused = false;
    /**
     * Makes reportSessionStart post at most once per activity.
     */
    private boolean startReportPending = true;
    /**
     * Portrait defaults; onConfigurationChanged recomputes them for landscape, and the touch
     * handler reads pipHeight when it swaps the views back.
     */
    private int pipWidth = 280, pipHeight = 158;
    private static final String PIP_SLIDES_FRAG_TAG = "pipSlideFragment";
}
