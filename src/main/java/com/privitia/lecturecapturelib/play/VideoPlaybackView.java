/*
 * Hosts a video surface with play/pause, 10-second skip, full-screen and playback-speed controls,
 * and drives a PlaybackEventsHolder built on demand from the URI and content type the host sets.
 * Nothing is built when the view is created: the first start() calls preparePlayer, which picks a
 * renderer builder by contentType, registers this view for player events, restores the saved
 * position and prepares. After that, start() only restores the position and resumes. Seeks
 * requested before or between plays are held in pendingPosition and applied by restorePosition,
 * bounded by startPosition and endPosition. Player state callbacks swap the control buttons for a
 * progress bar, and speed changes go straight to the audio renderer, which must be a
 * SpeedAudioRenderer.
 */
package com.privitia.lecturecapturelib.play;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.privitia.lecturecapturelib.models.EditingCoord;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import resources.ResourceDrawables;
import app.resources.ResourceIds;
import resources.ResourceLayouts;
import resources.ResourceStrings;

import app.core.AppContext;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;

import player.BandwidthMeter;
import player.DashRendererBuilder;
import player.ExtractorRendererBuilder;
import player.HlsRendererBuilder;
import player.PlaybackEventsHolder;
import player.UriRendererBuilder;
import player.UserAgentProvider;

import control.FullScreenController;
import control.RatingControl;
import control.VideoControl;

/**
 * Hands itself to controllerView as its VideoControl in initView, and to the player as event
 * listener and control callbacks in preparePlayer.
 */
public class VideoPlaybackView extends LinearLayout implements
		SurfaceHolder.Callback, VideoControl, MediaPlayer.OnPreparedListener,
		View.OnTouchListener, PlaybackEventsHolder.PlayerEventListener,
		PlaybackEventsHolder.ControlCallbacks {

	/**
	 * userAgent reaches only the DashRendererBuilder, through UserAgentProvider.
	 */
	private Uri videoUri = Uri.EMPTY;
	private String userAgent = "";
	private SurfaceView surfaceView;
	private FrameLayout surfaceContainer;
	public VideoControllerView controllerView;
	private ImageButton playPauseButton;
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	private ProgressBar progressBar;
	private ImageButton fullScreenButton;
	private Spinner speedSpinner;
	/**
	 * Selects the renderer builder in getRendererBuilder; only 0 to 4 are accepted, and any other
	 * value throws when the player is first built.
	 */
	private int contentType;
	private PlaybackEventsHolder player;
	/**
	 * True until preparePlayer builds a player, and set back to true by onError so the next
	 * start() builds a fresh one.
	 */
	private boolean prepareNeeded = true;

	private PlaybackListener playbackListener;
	private PlaylistListener playlistListener;
	private FullScreenController fullScreenController;
	private View shutterView;
	private LinearLayout loadingLayout;
	LinearLayout controllerAnchor;
	/**
	 * Positions are in milliseconds, matching getCurrentPosition. pendingPosition is a one-shot
	 * seek target that restorePosition consumes. An endPosition of zero or less means there is no
	 * upper bound.
	 */
	private int startPosition;
	private int pendingPosition;
	private int endPosition;
	private boolean fullScreen, fullScreenButtonVisible;

	/**
	 * Mirrors the spinner's selected index; 2 is the 1.0x entry selected in initView.
	 */
	int speedIndex = 2;

	public interface PlaybackListener {
		void onPlaybackPaused();

		void onPlay();

		void onFullScreenClicked();

		void onPlaybackError(Exception e);

		void onCompletion();
	}

	public interface PlaylistListener {
		void onNextRequested();
	}

	/**
	 * One CookieManager that accepts all cookies, shared by every instance and installed as the
	 * process-wide default CookieHandler in initView.
	 */
	private static final CookieManager cookieManager = new CookieManager();

	static {
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
	}

	private int toggleViews;

	public VideoPlaybackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private PlaybackEventsHolder.RendererBuilder getRendererBuilder() {
		Application application = AppContext.getApplication();
		// The local userAgent from Util.getUserAgent goes to every builder; only contentType 0 also
		// gets the userAgent field, wrapped in UserAgentProvider. Types 2 and 4 both use HlsRendererBuilder
		// and differ only in the final boolean.
		String userAgent = Util.getUserAgent(application, "ExoPlayerDemo");
		switch (contentType) {

		case 0:
			return new DashRendererBuilder(application, userAgent,
					videoUri.toString(), new UserAgentProvider(this.userAgent));
		case 1:
			return new ExtractorRendererBuilder(application, userAgent,
					videoUri.toString(), new BandwidthMeter());
		case 2:
			return new HlsRendererBuilder(application, userAgent,
					videoUri.toString(), 1f, false);
		case 3:
			return new UriRendererBuilder(application, userAgent, videoUri,
					1.0f);
		case 4:
			return new HlsRendererBuilder(application, userAgent,
					videoUri.toString(), 1f, true);
		default:
			throw new IllegalStateException("Unsupported type: " + contentType);

		}
	}

	/**
	 * With no player yet, isPlaying is false and the player check blocks start(), so this does
	 * nothing until start() has been called from elsewhere.
	 */
	private void togglePlayPause() {
		if (isPlaying()) {
			pause();
		} else if (player != null) {
			start();
		}
		if (player != null)
			updatePlayPauseButton();
	}

	private OnClickListener playPauseClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			togglePlayPause();
		}
	};
	private OnClickListener fullScreenClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// playbackListener must be set before this button is clicked, as it is called without
			// a null check.
			playbackListener.onFullScreenClicked();
		}
	};
	// jumps 10 seconds back and resumes playback
	private OnClickListener rewindClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (player == null)
				return;
			// For example, 25000 ms becomes 15000, and 7000 is clamped to 0. A positive target is
			// not sought here: start() passes through restorePosition, which seeks to
			// pendingPosition when it is positive and within endPosition. restorePosition skips a
			// target of 0, so that one is sought here.
			int curTime = getCurrentPosition() - 10000;
			if (curTime <= 0) {
				curTime = 0;
				seekTo(0);
			}
			pendingPosition = curTime;
			// The listener is told of a pause before start() reports onPlay.
			playbackListener.onPlaybackPaused();
			start();
		}
	};

	// jumps 10 seconds forward and resumes playback
	private OnClickListener forwardClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (player == null)
				return;
			// For example, 40000 becomes 50000. restorePosition seeks there only when endPosition
			// is zero or less or above 50000, and otherwise seeks to startPosition.
			int curTime = getCurrentPosition() + 10000;
			pendingPosition = curTime;
			playbackListener.onPlaybackPaused();
			start();
		}
	};

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceLayouts.layoutPlayer, this);
		surfaceContainer = findViewById(ResourceIds.surfaceContainer);
		surfaceView = findViewById(ResourceIds.surfaceView);
		// This registration lets surfaceCreated and surfaceDestroyed bind and release the player.
		surfaceView.getHolder().addCallback(this);
		shutterView = findViewById(ResourceIds.shutterView);
		playPauseButton = findViewById(ResourceIds.playPauseButton);
		fullScreenButton = findViewById(ResourceIds.fullScreenButton);
		loadingLayout = findViewById(ResourceIds.loadingLayout);
		rewindButton = findViewById(ResourceIds.rewindButton);
		forwardButton = findViewById(ResourceIds.forwardButton);
		progressBar = findViewById(ResourceIds.progressBar);
		rewindButton.setOnClickListener(rewindClickListener);
		forwardButton.setOnClickListener(forwardClickListener);
		playPauseButton.setOnClickListener(playPauseClickListener);
		fullScreenButton.setOnClickListener(fullScreenClickListener);
		controllerView = findViewById(ResourceIds.controllerView);
		controllerView.setVideoControl(this);
		controllerView.setCanHide(true);
		controllerView.setOnControlViewListener(controllerViewListener);

		// Entry order defines the index-to-speed mapping used by the selection listener below;
		// index 2 is 1.0x.
		ArrayList<String> spinnerArray = new ArrayList<String>();

		spinnerArray.add("0.5x");
		spinnerArray.add("0.75x");
		spinnerArray.add("1.0x");
		spinnerArray.add("1.25x");
		spinnerArray.add("1.5x");
		spinnerArray.add("1.75x");
		spinnerArray.add("2.0x");

		speedSpinner = controllerView
				.findViewById(ResourceIds.speedSpinner);

		controllerAnchor = controllerView
				.findViewById(ResourceIds.controllerAnchor);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AppContext.getApplication(), ResourceLayouts.layoutSpinnerItem,
				spinnerArray);
		adapter.setDropDownViewResource(ResourceLayouts.layoutSpinnerDropDown);
		// Runs on every layout pass, so the drop-down list always opens one spinner height lower,
		// below the spinner rather than over it.
		controllerAnchor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						speedSpinner.setDropDownVerticalOffset(speedSpinner
								.getHeight());
					}
				});
		speedSpinner.setAdapter(adapter);
		speedSpinner.setSelection(2);
		speedSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int selectedIndex, long id) {
						// Re-selecting the current entry is ignored. So is any selection made
						// before a player with an audio renderer exists, and speedIndex is left
						// unchanged in that case.
						if (speedIndex == selectedIndex || player == null
								|| player.getAudioRenderer() == null)
							return;
						speedIndex = selectedIndex;
						SpeedAudioRenderer sp = null;
						// While playing, the listener is told of a pause followed by a play,
						// without the player itself being paused.
						if(isPlaying()){
							playbackListener.onPlaybackPaused();
							playbackListener.onPlay();
						}
						// Each case casts the audio renderer to SpeedAudioRenderer, so builders
						// used with this view must supply one; the new speed takes effect at that
						// renderer's next buffer.
						switch (selectedIndex) {
						case 6:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(2.0f);
							break;
						case 5:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(1.75f);
							break;
						case 4:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(1.5f);
							break;
						case 3:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(1.25f);
							break;
						case 2:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(1f);
							break;
						case 1:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(.75f);
							break;
						case 0:
							sp = (SpeedAudioRenderer) player
									.getAudioRenderer();
							sp.setPlaybackSpeed(.5f);
							break;
						}
						// MediaPlayer plays the media, so the player's whole clock takes this speed.
						player.setPlaybackSpeed(sp.playbackSpeed);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		setOnTouchListener(this);
		// Runs on every construction unless this manager is already the default, so it replaces
		// any other handler set elsewhere in the process.
		CookieHandler currentHandler = CookieHandler.getDefault();
		if (currentHandler != cookieManager) {
			CookieHandler.setDefault(cookieManager);
		}
	}

	/**
	 * Listeners are attached and restorePosition runs on the fresh player before prepare(). The
	 * surface and play-when-ready flag are set on every call, even when the player already exists.
	 */
	private void preparePlayer(boolean playWhenReady) {
		if (prepareNeeded) {
			// A player left by an error is released before its replacement is built.
			if (player != null)
				player.release();
			player = new PlaybackEventsHolder(getRendererBuilder());
			// A new player plays at 1.0x, so the spinner shows that again.
			speedIndex = 2;
			speedSpinner.setSelection(2);
			player.addPlayerEventListener(this);
			player.addControlCallbacks(this);
			restorePosition();
			player.prepare();
			prepareNeeded = false;
		}
		player.setSurface(surfaceView.getHolder().getSurface());
		player.setPlayWhenReady(playWhenReady);
		controllerView.refresh();
	}

	/**
	 * startPosition is first replaced by controllerView.playbackPosition. A positive
	 * pendingPosition wins if it lies below a positive endPosition or no end is set: pending 30000
	 * with end 0 seeks to 30000 and clears it. With a positive endPosition (pending 30000, end
	 * 20000) it seeks to startPosition instead. With no end set, it seeks to startPosition only
	 * when the current position is within 200 ms of the duration.
	 */
	private void restorePosition() {
		int curSeekValue = controllerView.playbackPosition;
		if (curSeekValue != startPosition) {
			startPosition = curSeekValue;
		}
		if (pendingPosition > 0
				&& ((pendingPosition < endPosition && endPosition > 0) || endPosition <= 0)) {
			seekTo(pendingPosition);
			pendingPosition = 0;
		} else if (endPosition > 0
				|| (endPosition <= 0 && Math.abs(getCurrentPosition()
						- player.getDurationMs()) <= 200)) {
			seekTo(startPosition);
		}
	}

	public void setFullScreenIcon(boolean fullScreen) {
		fullScreenButton
				.setImageResource(fullScreen ? ResourceDrawables.resIdFullScreenExit
						: ResourceDrawables.resIdFullScreenEnter);
	}

	@Override
	public void onError(Exception e) {
		// Only UnsupportedDrmException errors show a toast: resIdErrorApiLevel when SDK_INT is below
		// 18, else resIdErrorSource when its reason is 1, else resIdErrorPlayback. Every error is
		// forwarded to the listener and forces a rebuild on the next start().
		if (e instanceof UnsupportedDrmException) {
			Toast.makeText(
					AppContext.getApplication(),
					Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? ResourceStrings.resIdErrorApiLevel
							: (((UnsupportedDrmException) e).reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? ResourceStrings.resIdErrorSource
									: ResourceStrings.resIdErrorPlayback),
					Toast.LENGTH_LONG).show();
		}
		if (playbackListener != null)
			playbackListener.onPlaybackError(e);
		prepareNeeded = true;
	}

	public void setFullScreenButtonVisible(boolean visible) {
		if (visible) {
			fullScreenButtonVisible = true;
			fullScreenButton.setVisibility(View.VISIBLE);
		} else {
			fullScreenButtonVisible = false;
			fullScreenButton.setVisibility(View.GONE);
		}
	}

	/**
	 * These four delegate to the media player without a null check, so they hold only after
	 * start() has built a player.
	 */
	@Override
	public boolean canPause() {
		return player.getMediaPlayer().canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return player.getMediaPlayer().canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return player.getMediaPlayer().canSeekForward();
	}

	@Override
	public int getAudioSessionId() {
		return player.getMediaPlayer().getAudioSessionId();
	}

	/**
	 * Returns 0 when there is no player or audio renderer, otherwise that renderer's current
	 * playbackSpeed.
	 */
	public float getAudioSpeed() {
		return player != null
				&& player.getAudioRenderer() != null ? ((SpeedAudioRenderer) player
				.getAudioRenderer()).playbackSpeed : 0;
	}

	@Override
	public int getBufferPercentage() {
		return player != null ? player.getBufferedPercentage() : 0;
	}

	@Override
	public int getCurrentPosition() {
		// Before a player exists, this reports the requested pendingPosition instead.
		return player != null ? (int) player.getCurrentPositionMs()
				: pendingPosition;
	}

	@Override
	public int getDuration() {
		return player != null ? (int) player.getDurationMs() : 0;
	}

	public PlaybackEventsHolder getPlayer() {
		return player;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getToggleViews() {
		return toggleViews;
	}

	@Override
	public void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// The shutter stays visible until the first video size report arrives.
		shutterView.setVisibility(View.GONE);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// State 4 notifies completion. State 3 swaps every control for the progress bar and shows
		// loadingLayout. Any other state restores the controls, but loadingLayout stays visible
		// until hideLoading() is called, and the full-screen button returns only if
		// setFullScreenButtonVisible(true) was called.
		if (playbackState == ExoPlayer.STATE_READY && playbackListener != null)
			playbackListener.onCompletion();
		if (playbackState == ExoPlayer.STATE_BUFFERING) {
			showLoading();
			fullScreenButton.setVisibility(View.GONE);
			playPauseButton.setVisibility(View.GONE);
			rewindButton.setVisibility(View.GONE);
			forwardButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			if (fullScreenButtonVisible)
				fullScreenButton.setVisibility(View.VISIBLE);
			playPauseButton.setVisibility(View.VISIBLE);
			rewindButton.setVisibility(View.VISIBLE);
			forwardButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isFullScreen() {
		return fullScreen;
	}

	@Override
	public boolean isPlaying() {
		return player == null ? false : player.getMediaPlayer().isPlaying();
	}

	@Override
	public void updatePlayPauseButton() {
		playPauseButton
				.setImageResource(isPlaying() ? ResourceDrawables.resIdPauseIcon
						: ResourceDrawables.resIdPlayIcon);
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	public boolean isPrepareNeeded() {
		return prepareNeeded;
	}

	@Override
	public void onControlsVisibilityChanged(int visibility) {
		if (fullScreenController != null)
			fullScreenController.onControlsVisibilityChanged(visibility);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		controllerView.refresh();
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		return false;
	}

	@Override
	public void pause() {
		// The pause callback fires only when playback was actually running, but the media player
		// is paused either way.
		if (player != null) {
			if (isPlaying())
				playbackListener.onPlaybackPaused();
			player.getMediaPlayer().pause();
		}
	}

	@Override
	public void onFullScreenChanged(boolean inFullScreen) {
		if (fullScreenController != null)
			fullScreenController.onFullScreenChanged(inFullScreen);
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void seekTo(int pos) {
		if (player != null)
			player.seekTo(pos);
	}

	@Override
	public void start() {
		// The first call, or the first after onError, builds and prepares the player; later calls
		// only reapply pending or start positions. playbackListener must be set, as onPlay is
		// always called.
		if (prepareNeeded)
			preparePlayer(true);
		else {
			restorePosition();
			player.setPlayWhenReady(true);
		}
		playbackListener.onPlay();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A recreated surface is rebound to the existing player; preparePlayer also sets the
		// surface, which covers a surface created before the player.
		if (player != null)
			player.setSurface(holder.getSurface());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This ties the player's lifetime to the surface: the next start() builds a new player.
		if (player != null)
			player.release();
		player = null;
		prepareNeeded = true;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * Kept as a one-shot seek that restorePosition applies at the next start().
	 */
	public void setCurPosition(int position) {
		pendingPosition = position;
	}

	public void setEdit(ArrayList<EditingCoord> editingCoords) {
		controllerView.setEdit(editingCoords);
	}

	/**
	 * Kept as restorePosition's upper bound and also passed on to the controller.
	 */
	public void setEndPosition(int position) {
		this.endPosition = position;
		controllerView.setEndPosition(position);
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setFullScreenController(FullScreenController fullScreenController) {
		this.fullScreenController = fullScreenController;
	}

	public void setOnPlaylistListener(PlaylistListener playlistListener) {
		this.playlistListener = playlistListener;
	}

	public void setPlaybackListener(PlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	public void setRating(float rating) {
		controllerView.setRating(rating);
	}

	public void setRatingControl(RatingControl ratingControl) {

	}

	/**
	 * restorePosition later replaces this value with controllerView.playbackPosition whenever the
	 * two differ.
	 */
	public void setStartPosition(int position) {
		this.startPosition = position;
		controllerView.setStartPosition(position);
	}

	public void setToggleViews(int toggleViews) {
		this.toggleViews = toggleViews;
		controllerView.setToggleViews(toggleViews);
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		Log.i("VideoPlaybackView", "Uri = " + uri);
	}

	/**
	 * Forwards the controller's next-item request to the playlist listener; the request is ignored
	 * when no listener is set.
	 */
	private VideoControllerView.ControllerViewListener controllerViewListener = new VideoControllerView.ControllerViewListener() {

		@Override
		public void onNextRequested() {
			if (playlistListener != null)
				playlistListener.onNextRequested();
		}
	};
}
