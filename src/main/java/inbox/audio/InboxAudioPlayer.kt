/*
 * Plays the audio of one inbox notification at a time and reports its progress through local
 * broadcasts whose action is the notification id. A call to play first gets audio focus, then
 * creates a MediaPlayer and prepares it asynchronously. onPrepared calls play again, which now
 * takes the resume path and starts output. While a player exists, a runnable on the handler
 * broadcasts the position every 100 ms. Focus changes, completion, errors and stop calls all lead
 * to stopPlayback or pausePlayback, which share the notification, isPrepared and focus flags.
 */
package inbox.audio

import model.NotificationData
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritanor.android.inbox.helpers.SMTInboxAudioPlayerService
import java.io.IOException
import logging.Logger

/**
 * Registers itself for every MediaPlayer and focus callback. Its Handlers use the no-argument
 * constructor, so an instance must be built on a thread that has a Looper.
 */
class InboxAudioPlayer(private val context: Context): MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnSeekCompleteListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * The message that owns the player. Null means idle, and its id is the action string of every
     * broadcast.
     */
    private var notification: NotificationData? = null
    /**
     * Set only by onPrepared. Pause, resume, seek and stop check it, because MediaPlayer throws
     * IllegalStateException when used before it is prepared.
     */
    private var isPrepared = false
    private lateinit var audioManager: AudioManager
    private lateinit var audioFocusRequest: AudioFocusRequest
    /**
     * True after a focus request was answered with AUDIOFOCUS_REQUEST_DELAYED. Playback then waits
     * for an AUDIOFOCUS_GAIN callback.
     */
    private var focusDelayed = false
    private var hasAudioFocus = false
    private val tag = InboxAudioPlayer::class.java.simpleName
    private val handler = Handler()
    private val lock = Any()

    /**
     * Reschedules itself every 100 ms while a player exists, but broadcasts only while it plays.
     * An exception is logged and ends the loop, since the repost is skipped.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        sendProgress(mediaPlayer!!.currentPosition, mediaPlayer!!.duration)
                    }
                    handler.postDelayed(this, 100)
                }
            }catch (t:Throwable){
                Logger.logException(t)
            }
        }
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Position and duration are in milliseconds: for example 4500 and 30000 for a clip 4.5 seconds
     * into 30. Nothing is sent while notification is null.
     */
    private fun sendProgress(progressPos: Int, maxDuration: Int) {
        if (notification != null) {
            val intent =
                Intent(notification!!.id)
            intent.putExtra(SMTInboxAudioPlayerService.keyAction, SMTInboxAudioPlayerService.actionDismiss)
            intent.putExtra(SMTInboxAudioPlayerService.keyProgressRate, progressPos)
            intent.putExtra(SMTInboxAudioPlayerService.keyMaxDuration, maxDuration)
            sendBroadcast(intent)
        }
    }

    /**
     * Builds a new player for the message's mediaUrl and only prepares it, releasing any earlier
     * one (still preparing or failed) and its progress loop. Output starts later, when onPrepared
     * calls play.
     */
    private fun startPlayback(message: NotificationData) {
        try {
            mediaPlayer?.release()
            handler.removeCallbacks(progressRunnable)
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.setOnErrorListener(this)
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnSeekCompleteListener(this)
            mediaPlayer!!.reset()
            val audioAttributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            mediaPlayer!!.setAudioAttributes(audioAttributes)
            mediaPlayer!!.setDataSource(message.mediaUrl)
            mediaPlayer!!.prepareAsync()
            // Polling starts before preparation ends. Until the player is playing, each tick sends
            // nothing.
            handler.postDelayed(progressRunnable, 100)
        } catch (e: IOException) {
            Logger.logException(e)
            Logger.logError(tag, e.message.toString())
            mediaPlayer?.release()
            mediaPlayer = null
            sendError(message)
        }
    }

    private fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sendPlaybackState() {
        if (notification != null) {
            val intent =
                Intent(notification!!.id)
            intent.putExtra(SMTInboxAudioPlayerService.keyAction, SMTInboxAudioPlayerService.actionPause)
            intent.putExtra(
                SMTInboxAudioPlayerService.keyProgressRate,
                mediaPlayer!!.currentPosition
            )
            intent.putExtra(SMTInboxAudioPlayerService.keyMaxDuration, mediaPlayer!!.duration)
            sendBroadcast(intent)
        }
    }

    /**
     * If focus is already held, this starts playback at once. Without focus it makes a new
     * request, unless a delayed one is pending, in which case onAudioFocusChange starts playback
     * later.
     */
    private fun requestFocusAndPlay(message: NotificationData) {
        if (!hasAudioFocus) {
            if (!focusDelayed) {
                requestAudioFocus()
            }
        } else {
            startPlayback(message)
        }
    }

    fun getHandlerOrNull(): Handler? { return handler}

    private fun sendStopped() {
        if (notification != null) {
            val intent =
                Intent(notification!!.id)
            intent.putExtra(SMTInboxAudioPlayerService.keyAction, SMTInboxAudioPlayerService.actionPlay)
            sendBroadcast(intent)
        }
    }

    private fun sendError(message: NotificationData?) {
        if (message != null) {
            val intent = Intent(message.id)
            intent.putExtra(SMTInboxAudioPlayerService.keyAction, SMTInboxAudioPlayerService.actionRefresh)
            sendBroadcast(intent)
        }
    }

    private fun pausePlayback() {
        try {
            if (isPrepared && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
        }catch (t:Throwable){
            Logger.logException(t)
        }
    }

    /**
     * Calls for a message that isn't current are ignored: pausing B while A plays does nothing.
     */
    fun pauseIfCurrent(message: NotificationData) {
        if (notification != null && notification!!.id == message.id) {
            pausePlayback()
        }
    }

    /**
     * A prepared, paused player resumes and reports its state. An unprepared one is rebuilt from
     * the stored notification. A playing one, or no player at all, leaves nothing to do.
     */
    private fun resumePlayback() {
        if (mediaPlayer != null) {
            if (isPrepared && !mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
                sendPlaybackState()
            } else if (!isPrepared) {
                startPlayback(notification!!)
            }
        }
    }

    /**
     * Trace: play(A) from idle stores A and requests focus. Once prepared, onPrepared calls
     * play(A), which matches the id and resumes, so output actually starts. A different id stops
     * the current message first.
     */
    fun play(message: NotificationData) {
        if (notification == null || mediaPlayer == null) {
            notification = message
            requestFocusAndPlay(message)
        } else if (notification != null && notification!!.id == message.id) {
            // Same as playing message, so resume playback
            resumePlayback()
        } else {
            // Else new message, so stop playback and try to play again
            stopPlayback()
            notification = message
            requestFocusAndPlay(message)
        }
    }

    /**
     * Needs requestAudioFocus to have run first, because audioManager and audioFocusRequest are
     * lateinit.
     */
    @Suppress("DEPRECATION")
    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }

        hasAudioFocus = false
        focusDelayed = false
    }

    @Suppress("DEPRECATION")
    private fun requestAudioFocus() {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(audioAttributes)
                // Lets the system answer AUDIOFOCUS_REQUEST_DELAYED and later deliver
                // AUDIOFOCUS_GAIN to onAudioFocusChange.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(this@InboxAudioPlayer, Handler())
                build()
            }
            val result = audioManager.requestAudioFocus(audioFocusRequest)
            synchronized(lock) {
                // Granted sets hasAudioFocus. Delayed leaves it false but marks focusDelayed.
                // Failure or any other code leaves both false.
                hasAudioFocus = when (result) {
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> false
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> true
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        focusDelayed = true
                        false
                    }
                    else -> false
                }

            }
            if (!hasAudioFocus && !focusDelayed) {
                // Focus was refused outright; asking again here would never end
                sendError(notification)
                return
            }
            // After a grant this re-enters requestFocusAndPlay, which now starts playback. After a
            // delay it returns without starting.
            requestFocusAndPlay(notification!!)
        } else {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Request audio focus for playback
            val result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            // Before API 26 there is no delayed answer, only granted or refused.
            hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            if (!hasAudioFocus) {
                sendError(notification)
            } else {
                requestFocusAndPlay(notification!!)
            }
        }
    }

    /**
     * The player is stopped while it plays, and released in any state (paused, completed or still
     * preparing). In every case the progress loop, focus and message are cleared, and listeners get
     * the stopped broadcast.
     */
    fun stopPlayback() {
        try {
            if (mediaPlayer != null) {
                if (isPrepared && mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
                isPrepared = false
            }
            handler.removeCallbacks(progressRunnable)
            abandonAudioFocus()
            sendStopped()
            // Cleared after sendStopped, so that broadcast can still read the id.
            notification = null
        }catch (t:Throwable){
            Logger.logException(t)
        }
    }

    /**
     * Every branch that dereferences notification expects a message to be set whenever focus
     * events arrive.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // A delayed request that is finally granted starts the player here, because
                // requestFocusAndPlay skipped it while waiting.
                if (focusDelayed) {
                    synchronized(lock) { focusDelayed = false }
                    startPlayback(notification!!)
                } else if (!isPrepared) {
                    return
                } else if (mediaPlayer == null) {
                    return
                } else if (mediaPlayer!!.isPlaying) {
                    // Still playing after a duck: only the full volume comes back.
                    mediaPlayer!!.setVolume(1.0f, 1.0f)
                } else {
                    // Resumes a prepared but paused player at full volume, which also undoes a
                    // duck.
                    mediaPlayer!!.start()
                    mediaPlayer!!.setVolume(1.0f, 1.0f)
                }
            }
            // Permanent loss ends playback through stopIfCurrent, which also abandons focus.
            AudioManager.AUDIOFOCUS_LOSS -> {
                focusDelayed = false
                stopIfCurrent(notification!!)
                hasAudioFocus = false
                focusDelayed = false
                sendStopped()
            }
            // Temporary loss pauses without releasing the player, so a later gain resumes from the
            // same position.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                focusDelayed = false
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    pauseIfCurrent(notification!!)
                }
            }
            // Ducking keeps the audio playing at one tenth volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.setVolume(0.1f, 0.1f)
                    }
                }
            }
        }
    }

    fun stopIfCurrent(message: NotificationData) {
        if (notification != null && notification!!.id == message.id) {
            stopPlayback()
        }
    }

    /**
     * The position is in milliseconds. Requests made before preparation are dropped.
     */
    fun seekTo(progressRate: Int) {
        try {
            if (mediaPlayer != null && isPrepared) {
                mediaPlayer!!.seekTo(progressRate)
            }
        }catch (t:Throwable){
            Logger.logException(t)
        }
    }

    /**
     * Clearing isPrepared first means stopPlayback skips its stop (the player has ended), but it
     * still releases the player and clears focus, progress and the message.
     */
    override fun onCompletion(mp: MediaPlayer) {
        isPrepared = false
        stopPlayback()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer won't also call onCompletion.
     * Error codes other than the three listed return without notifying listeners.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        isPrepared = false
        when (what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> Logger.logMessage(
                "SMTInboxAudioPlayerService", "MEDIA ERROR UNKNOWN $extra"
            )
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> Logger.logMessage(
                "SMTInboxAudioPlayerService",
                "MEDIA ERROR SERVER DIED $extra"
            )
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> Logger.logMessage(
                "SMTInboxAudioPlayerService",
                "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK $extra"
            )
            else -> return true
        }
        sendError(notification)
        return true
    }

    /**
     * Calling play with the stored message takes its same-id branch, and resumePlayback then
     * starts the prepared player.
     */
    override fun onPrepared(mp: MediaPlayer) {
        isPrepared = true
        if (notification != null) {
            play(notification!!)
        }
    }

    /**
     * The progress loop reports the new position on its next tick.
     */
    override fun onSeekComplete(mp: MediaPlayer) {}
}
