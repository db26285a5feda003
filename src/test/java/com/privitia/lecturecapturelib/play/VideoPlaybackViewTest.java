/*
 * Tests the lecture video view against a local HTTP server on a free loopback port. The server
 * answers /lecture.m3u8 with an HLS playlist of six 10-second segments (60 s in all) and answers
 * every other path with 404. setUp builds the view inside a Robolectric activity and wires the
 * inner Host in as both its playback listener and its full-screen controller. The playback tests
 * call start and then poll the main looper until Host records a completion callback or an error.
 * The later tests feed 16-bit PCM straight into SpeedAudioRenderer, one output buffer at a time.
 */
package com.privitia.lecturecapturelib.play;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.resources.R;
import control.FullScreenController;
import player.PlaybackEventsHolder;
import stubs.player.MediaPlayerStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VideoPlaybackView in a plain activity, playing lectures that a local server holds. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackViewTest {

    private HttpServer server;
    private String base;
    private VideoPlaybackView view;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            for (int i = 0; i < 6; i++) {
                playlist.append("#EXTINF:10.0,\nsegment").append(i).append(".ts\n");
            }
            byte[] body = playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
            // Only the playlist path is served. Any other path, such as /missing.m3u8, gets 404.
            boolean held = exchange.getRequestURI().getPath().equals("/lecture.m3u8");
            // With HttpServer a length of -1 means no response body follows, so a 404 is sent with
            // headers only.
            exchange.sendResponseHeaders(held ? 200 : 404, held ? body.length : -1);
            if (held) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        MediaPlayerStandIn.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        view = new VideoPlaybackView(activity, null);
        root.addView(view);
        activity.setContentView(root);
        view.setPlaybackListener(host);
        view.setFullScreenController(host);
        view.setContentType(2);
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down without waiting, so each test starts with a fresh server
        // from setUp.
        server.stop(0);
    }

    @Test
    public void playsPausesSkipsSetsSpeedAndTogglesFullScreen() throws Exception {
        play("/lecture.m3u8");
        // Six segments of 10 s each give 6 × 10000 = 60000 ms.
        assertEquals(60000, view.getDuration());
        assertTrue(view.isPlaying());
        // idleFor moves Robolectric's simulated clock forward. The assertion expects the playback
        // position to follow that clock: 5 s gives 5000 ms.
        advance(5);
        assertEquals(5000, view.getCurrentPosition());

        // While paused the position must not move: three more simulated seconds still leave 5000.
        // The click also reaches Host.onPlaybackPaused exactly once.
        click(R.id.playPauseButton);
        advance(3);
        assertFalse(view.isPlaying());
        assertEquals(5000, view.getCurrentPosition());
        assertEquals(1, host.pauses);
        // Times show as mm:ss, so 5000 ms reads "00:05" and the 60000 ms duration reads "01:00".
        assertEquals("00:05", text(R.id.currentTime));
        assertEquals("01:00", text(R.id.endTime));

        // Forward jumps 10 s and resumes playback: 5000 becomes 15000, within a 100 ms tolerance.
        // Rewind then takes it back to 5000.
        click(R.id.forwardButton);
        advance(0);
        assertTrue(view.isPlaying());
        assertEquals(15000, view.getCurrentPosition(), 100);
        click(R.id.rewindButton);
        advance(0);
        assertEquals(5000, view.getCurrentPosition(), 100);

        ((Spinner) view.findViewById(R.id.speedSpinner)).setSelection(6);
        // advance(0) runs the spinner's posted selection callback without moving the clock. Index
        // 6 is expected to select 2x.
        advance(0);
        assertEquals(2f, view.getAudioSpeed(), 0f);
        // Two seconds of mono 16-bit audio at 44100 Hz: 2 × 44100 frames × 2 bytes = 176400 bytes.
        int in = 2 * 44100 * 2;
        int out = stretch((SpeedAudioRenderer) view.getPlayer().getAudioRenderer(), in);
        // At 2x speed about half should play, 88200 bytes, with a tolerance of in/50 = 3528 bytes
        // (2%).
        assertEquals(in / 2, out, in / 50);

        view.setFullScreenButtonVisible(true);
        // The click reaches Host.onFullScreenClicked, which flips its flag and hands the new value
        // to setFullScreenIcon. The icon's colour must alternate between the two values on each
        // click.
        click(R.id.fullScreenButton);
        ImageButton fullScreen = view.findViewById(R.id.fullScreenButton);
        assertEquals(0xFFC62828, ((GradientDrawable) fullScreen.getDrawable()).getColor().getDefaultColor());
        click(R.id.fullScreenButton);
        assertEquals(0xFF00838F, ((GradientDrawable) fullScreen.getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void missingLectureReachesTheErrorPath() throws Exception {
        view.setVideoURI(Uri.parse(base + "/missing.m3u8"));
        view.start();
        // This polls for up to 250 × 20 ms, about 5 s. The real sleep gives the loading threads
        // and the server time to run, and idle runs the main-looper callbacks they post.
        for (int i = 0; i < 250 && host.errors.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The first error recorded must be the HTTP data source's invalid-response exception
        // carrying 404. After it, the view must report that it needs preparing again.
        assertEquals(404, ((HttpDataSource.InvalidResponseCodeException) host.errors.get(0)).responseCode);
        assertTrue(view.isPrepareNeeded());
    }

    @Test
    public void playbackResumesAfterTheSurfaceWasDestroyed() throws Exception {
        play("/lecture.m3u8");
        view.surfaceDestroyed(null);
        // Clearing the states makes await wait for a new completion callback instead of the one
        // from the first play.
        host.states.clear();
        // A position set before start is where playback must resume once the surface is gone,
        // within 100 ms of 20000.
        view.setCurPosition(20000);
        view.start();
        await();
        assertTrue(view.isPlaying());
        assertEquals(20000, view.getCurrentPosition(), 100);
    }

    @Test
    public void aPlayerLeftByAnErrorIsReleasedWhenPlaybackStartsAgain() throws Exception {
        play("/lecture.m3u8");
        // The player in use before the error is kept, so that after the restart the test can check
        // that it was released.
        PlaybackEventsHolder failed = view.getPlayer();
        view.onError(new IOException("connection lost"));
        host.states.clear();
        view.start();
        await();
        // A released player is expected to report ExoPlayer.UNKNOWN_TIME as its duration instead
        // of 60000.
        assertEquals(ExoPlayer.UNKNOWN_TIME, failed.getDurationMs());
    }

    @Test
    public void theCodecsReusedBufferIndexBringsNewAudio() {
        SpeedAudioRenderer audio = renderer();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Buffer index 0 is passed twice with new data each time. The second buffer must be read
        // to its end, so the renderer cannot treat the reused index as already handled.
        audio.processOutputBuffer(0, 0, null, ByteBuffer.wrap(tone(1024, 1)), info, 0, false);
        ByteBuffer next = ByteBuffer.wrap(tone(1024, 1));
        audio.processOutputBuffer(0, 0, null, next, info, 0, false);
        assertEquals(0, next.remaining());
    }

    @Test
    public void aLargeDecodedBlockPlaysWhole() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        renderer().processOutputBuffer(0, 0, null, ByteBuffer.wrap(tone(8192, 1)), info, 0, false);
        // 8192 mono 16-bit frames make 8192 × 2 = 16384 bytes, and the renderer must report all of
        // them in info.size.
        assertEquals(16384, info.size);
    }

    @Test
    public void aFailureHandingAudioOnReachesThePlayer() throws Exception {
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 44100, 1), null, null, 0);
        codec.start();
        // Buffer index 99 is one the configured codec does not hold. The IndexOutOfBoundsException
        // that follows must propagate out of processOutputBuffer.
        assertThrows(IndexOutOfBoundsException.class, () -> renderer().processOutputBuffer(0, 0, codec,
                ByteBuffer.wrap(tone(1024, 1)), new MediaCodec.BufferInfo(), 99, false));
    }

    private static SpeedAudioRenderer renderer() {
        // The renderer is built with null collaborators and speed 1f. The output format is then
        // set to 44100 Hz mono before any buffer is processed.
        SpeedAudioRenderer audio = new SpeedAudioRenderer(null, null, false, null, null, null, 1f);
        audio.onOutputFormatChanged(MediaFormat.createAudioFormat("audio/raw", 44100, 1));
        return audio;
    }

    private void play(String path) throws InterruptedException {
        view.setVideoURI(Uri.parse(base + path));
        view.start();
        await();
    }

    /** Waits for the playlist to load and the player to report ready (state 4: onCompletion). */
    private void await() throws InterruptedException {
        // This waits up to about 5 s, alternating a real sleep with running the main looper. Each
        // completion callback adds 4 to host.states.
        for (int i = 0; i < 250 && !host.states.contains(4); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(host.states.contains(4));
    }

    private static void advance(int seconds) {
        // Runs every main-looper task due within the given simulated time. With 0 it runs only
        // tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs 16-bit mono PCM through the renderer as its codec would hand it over; returns the bytes played. */
    private static int stretch(SpeedAudioRenderer audio, int bytes) {
        // The format is set again on each call so that the sample rate and channel count match the
        // generated tone.
        audio.onOutputFormatChanged(MediaFormat.createAudioFormat("audio/raw", 44100, 1));
        // Mono 16-bit uses 2 bytes per frame, so bytes/2 frames.
        byte[] pcm = tone(bytes / 2, 1);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int out = 0;
        // The PCM is fed in chunks of up to 4096 bytes with a growing buffer index, adding up
        // info.size after each call. For 176400 bytes that is 43 full chunks plus a 272-byte tail.
        for (int at = 0, index = 0; at < pcm.length; at += 4096, index++) {
            audio.processOutputBuffer(0, 0, null, ByteBuffer.wrap(pcm, at, Math.min(4096, pcm.length - at)),
                    info, index, false);
            out += info.size;
        }
        return out;
    }

    /** A voiced sound: 150 Hz with two overtones, little-endian 16-bit, channels interleaved. */
    private static byte[] tone(int frames, int channels) {
        // Each sample takes 2 bytes per channel.
        byte[] pcm = new byte[frames * channels * 2];
        for (int i = 0, at = 0; i < frames; i++) {
            double t = 2 * Math.PI * 150 * i / 44100;
            // The summed amplitude is at most 8000 × (1 + 0.5 + 0.25) = 14000, within the 16-bit
            // range, so the cast to short cannot wrap.
            short sample = (short) (8000 * (Math.sin(t) + 0.5 * Math.sin(2 * t) + 0.25 * Math.sin(3 * t)));
            for (int c = 0; c < channels; c++) {
                // Low byte first, then high byte, giving little-endian order. The same sample is
                // written for every channel.
                pcm[at++] = (byte) sample;
                pcm[at++] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }

    /** The host as the player activities are: it counts pauses, keeps errors and states, toggles the full-screen icon. */
    private class Host implements VideoPlaybackView.PlaybackListener, FullScreenController {
        final List<Integer> states = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        int pauses;
        boolean fullScreen;

        @Override
        public void onPlaybackPaused() {
            pauses++;
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onFullScreenClicked() {
            // Flips the flag and passes its new value, so successive clicks alternate the icon.
            view.setFullScreenIcon(fullScreen = !fullScreen);
        }

        @Override
        public void onPlaybackError(Exception e) {
            errors.add(e);
        }

        @Override
        public void onCompletion() {
            // Records 4 on each completion callback. await looks for it.
            states.add(4);
        }

        @Override
        public void moveVideoToBottom() {
        }

        @Override
        public void shiftVideo(int heightDelta) {
        }

        @Override
        public void toggleOrientationLock(int orientation) {
        }

        @Override
        public void swapPipLayout() {
        }

        @Override
        public void onClick(int seconds) {
        }
    }
}
