/*
 * Reads queued messages aloud with TextToSpeech and plays voice-note audio through a MediaPlayer,
 * gated by phone state and audio focus. seekAudioFocus requests focus after five seconds, and
 * speakNextMessage pops a message and queues its text under the message uuid. The utterance
 * callbacks mark chat messages read, prepare voice-note audio, or pass the uuid to removeMessage,
 * and the media completion and error listeners also call removeMessage. removeMessage logs a
 * session event and pauses for a time set by the message type. It then releases focus or speaks
 * the next message. The speaking, mediaPlaying, delayPending and ttsReady flags decide in
 * canPlayVoiceNote whether another message may start, and RemoveSenderJob edits the same queue and
 * flags.
 */
package app.reader.voice

import timber.log.Timber
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.ble.state.PhoneState
import app.tellato.SessionManager
import app.prefs.SettingsStore
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.MiscellaneousEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import speech.message.BatteryAlertMessage
import speech.message.MessageQueue
import speech.message.RoutineMessage
import speech.message.SystemMessage
import speech.message.VoiceNoteMessage
import speech.message.WhatsAppMessageHeader as WhatsAppHeaderMessage
import speech.message.WhatsAppMessage
import java.util.EmptyStackException
import kotlin.coroutines.CoroutineContext

class VoiceNoteReader(
    val preferenceDataSource: SettingsStore,
    val generateLink: () -> String,
    val currentState: () -> PhoneState,
    val voiceNotificationActivate: () -> Unit,
    val voiceNotificationDeactivate: () -> Unit,
    val context: Context,
    val sessionManager: SessionManager
) : UtteranceProgressListener(), CoroutineScope {

    /**
     * Set only once the engine reports success and the listener and pitch are applied; until then
     * canPlayVoiceNote and needsAudioFocus both stay false.
     */
    private var ttsReady: Boolean = false
    private var focusGranted: Boolean = false
    /**
     * Raised when start is attempted and cleared on completion, error or a failed start; while
     * set, no new message is spoken.
     */
    private var mediaPlaying: Boolean = false
    /**
     * Set by onStart and cleared by onDone, onStop and both onError callbacks, so it spans the
     * time the engine is speaking.
     */
    private var speaking: Boolean = false
    /**
     * Raised during removeMessage's ten-second wait after a sender's last chat message and cleared
     * when that wait or a RemoveSenderJob pause ends; it holds back canPlayVoiceNote meanwhile.
     */
    var delayPending: Boolean = false
    private val job = Job()
    /**
     * Launched coroutines run on the main dispatcher under this single job, so the removal pauses
     * and the delayed focus request touch the queue and flags there.
     */
    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.Main)
    val messageQueue: MessageQueue = MessageQueue()
    val mediaPlayer: MediaPlayer = MediaPlayer()
    private val audioFocusHelper: AudioFocusHelper = AudioFocusHelper(context, ::onAudioFocusGain, ::onAudioFocusLoss)
    /**
     * Pairs the last spoken uuid with how many times in a row it has been spoken.
     */
    private var lastUtterance = "" to 0

    /**
     * Requests a specific engine package; pitch and the progress listener are applied only in
     * onTtsInitialised, after the engine is up.
     */
    private val tts: TextToSpeech = TextToSpeech(context, InitListener(::onTtsInitialised), "com.google.android.tts")
    val textToSpeech get() = tts
    val queue get() = messageQueue
    val isReading get() = speaking
    val isPlaying get() = mediaPlaying
    val liveLocationLink get() = generateLink
    fun readNext() = seekAudioFocus()
    fun resume() = speakNextMessage()
    fun hasPending() = canPlayVoiceNote()
    fun skip() = stopAndReset()

    /**
     * Each adapter forwards to a method here, so the player's prepare, completion and error events
     * drive playback and message removal.
     */
    init {
        mediaPlayer.setOnPreparedListener(PreparedListener(::onMediaPlayerReady))
        mediaPlayer.setOnCompletionListener(CompletionListenerAdapter(::onMediaFinished))
        mediaPlayer.setOnErrorListener(ErrorListenerAdapter(::onMediaError))
    }

    private fun onAudioFocusGain() {
        Timber.d("onAudioFocusGain")
        // focusGranted stops a second gain from activating voice notifications twice; releasing
        // the focus clears it for the next message.
        if (currentState() in listOf(PhoneState.IdleState, PhoneState.MusicState) && !focusGranted) {
            voiceNotificationActivate()
            focusGranted = true
        }
    }

    private fun onAudioFocusLoss() {
        Timber.d("onAudioFocusLoss")
        releaseAudioFocus()
    }

    private fun onTtsInitialised(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // An exception while attaching the listener or setting pitch leaves ttsReady false.
            ttsReady = try {
                tts.setOnUtteranceProgressListener(this)
                tts.setPitch(.8f)
                true
            } catch (ignored: Exception) {
                false
            }
        }
    }

    private fun onMediaPlayerReady(m: MediaPlayer?) {
        Timber.d("onMediaPlayerReady")
        m?.let {
            // The flag goes up before start, so canPlayVoiceNote already blocks while playback
            // begins; a start that throws clears it again.
            try {
                mediaPlaying = true
                it.start()
            } catch (e: Exception) {
                mediaPlaying = false
            }
        }
    }

    private fun onMediaFinished(m: MediaPlayer?) {
        Timber.d("onMediaFinished")
        mediaPlaying = false
        m?.apply {
            // Reset returns the player to idle so onDone can set a new data source later; the
            // message is removed in finally even if reset throws, while a null player skips both.
            try {
                reset()
            } catch (ignore: Exception) {
            } finally {
                messageQueue.current?.let { removeMessage(it.uuid) }
            }
        }
    }

    private fun onMediaError(m: MediaPlayer?, w: Int, e: Int): Boolean {
        Timber.d("onMediaError")
        mediaPlaying = false
        // Handled whenever a player was given, so completion does not drop the message again
        var current: speech.message.BaseMessage? = null
        return m?.apply {
            try {
                reset()
            } catch (ignore: Exception) {
            } finally {
                current = messageQueue.current
                current?.let { removeMessage(it.uuid) }
            }
        } != null
    }

    /**
     * Clears focusGranted so the next gain activates voice notifications again, then deactivates
     * them and abandons focus.
     */
    fun releaseAudioFocus() {
        focusGranted = false
        voiceNotificationDeactivate()
        audioFocusHelper.abandonFocus()
    }

    /**
     * Something must be queued, the phone must be in VoiceNoneState, and no speech, pause or
     * playback may be running.
     */
    fun canPlayVoiceNote(): Boolean {
        return ttsReady && !messageQueue.queue.isEmpty() && currentState() is PhoneState.VoiceNoneState && !speaking && !delayPending && !mediaPlaying
    }

    /**
     * Unlike canPlayVoiceNote, this wants the phone idle or playing music and ignores
     * delayPending.
     */
    fun needsAudioFocus(): Boolean {
        return ttsReady && !speaking && !mediaPlaying && !messageQueue.queue.isEmpty() && currentState() in listOf(
            PhoneState.IdleState,
            PhoneState.MusicState
        )
    }

    private fun playNotificationSound() {
        val noteUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification)
        try {
            val ringtone = RingtoneManager.getRingtone(context, noteUri)
            // Any failure here is printed and swallowed, so the caller goes on to speak without
            // the chime.
            ringtone.audioAttributes =
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            ringtone.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The lock covers only launching; the body runs later as a main-dispatcher coroutine, so its
     * pause does not hold the lock.
     */
    @Synchronized
    fun removeMessage(utteranceId: String) {
        launch {
            Timber.d("remove: $utteranceId")
            var removed: speech.message.BaseMessage? = null
            messageQueue.queue.find { it.uuid == utteranceId }?.let {
                removed = it
                // When the last message goes, current and announced are reset along with it.
                if (messageQueue.queue.size == 1) {
                    messageQueue.announced = false
                    messageQueue.current = null
                }
                messageQueue.queue.remove(it)
            }
            // An id not in the queue leaves removed null, which lands in else: logged as an other
            // event, then a two-second pause.
            when (removed) {
                is BatteryAlertMessage, is RoutineMessage, is SystemMessage -> sessionManager.logVnOtherEvent()
                is VoiceNoteMessage -> {
                    // Voice Notes
                    sessionManager.getSession()?.let { session ->
                        sessionManager.bluSessionData.logMiscellaneousEvent(
                            MiscellaneousEvent(
                                session.id,
                                MiscellaneousEvent.Event.VrPlay.toString(),
                                System.currentTimeMillis()
                            )
                        )
                    }
                }
                is WhatsAppMessage -> {
                    // WA Message Read
                    sessionManager.getSession()?.let { session ->
                        sessionManager.bluSessionData.logMiscellaneousEvent(
                            MiscellaneousEvent(
                                session.id,
                                MiscellaneousEvent.Event.WaMsgRead.toString(),
                                System.currentTimeMillis()
                            )
                        )
                    }
                }
                else -> sessionManager.logVnOtherEvent()
            }
            // Pauses are 10 s after a sender's last chat message, 1 s between messages from one
            // sender, 0.5 s after a header and 2 s otherwise. Example: with two chat messages from
            // one sender, removing the first leaves one match, so the wait is 1 s.
            when (removed) {
                is WhatsAppMessage -> {
                    if (messageQueue.queue.count { it.senderName == (removed as speech.message.WhatsAppMessage).senderName } == 0) {
                        delayPending = true
                        delay(10000)
                    }
                    else {
                        delay(1000)
                    }
                }
                is WhatsAppHeaderMessage -> {
                    delay(500)
                }
                else -> delay(2000)
            }

            // After the pause, an empty queue releases focus; otherwise the next message starts if
            // the gate allows.
            delayPending = false
            if (messageQueue.isEmpty()) {
                releaseAudioFocus()
            }
            else if (canPlayVoiceNote()) {
                speakNextMessage()
            }
        }
    }


    @Synchronized
    fun speakNextMessage() {
        try {
            // A null pop ends the call silently; an EmptyStackException from the queue is caught
            // and logged below.
            val nextMessage: speech.message.BaseMessage = messageQueue.pop() ?: return
            if (lastUtterance.second > 3) { // Drop a message that keeps being repeated
                lastUtterance = "" to 0
                return removeMessage(nextMessage.uuid)
            }
            val id = nextMessage.uuid
            // Counts repeats of one uuid: each pop of the same message gives 1, 2, 3, 4, and on
            // the fifth call 4 exceeds 3, so the counter resets and the popped message is removed
            // unspoken.
            lastUtterance = id to if (lastUtterance.first == id) (lastUtterance.second + 1) else 1
            if (nextMessage is BatteryAlertMessage || nextMessage is RoutineMessage || nextMessage is SystemMessage || nextMessage is VoiceNoteMessage) {
                playNotificationSound()
            }
            // A voice note speaks only its subtitle because its message is used as the audio
            // source in onDone. For others, subtitle "New message" and message "Hi" give "New
            // message Hi ".
            val message = if (nextMessage is VoiceNoteMessage) {
                nextMessage.subtitle
            }
            else {
                if (nextMessage.subtitle != null) {
                    "${nextMessage.subtitle} ${nextMessage.message} "
                }
                else {
                    nextMessage.message
                }
            }
            // QUEUE_ADD appends after anything the engine already holds, and the uuid returns as
            // the utterance id in the progress callbacks.
            tts.speak(message, TextToSpeech.QUEUE_ADD, null, nextMessage.uuid)
        } catch (ioobe: EmptyStackException) {
            Timber.e(ioobe)
        }
    }

    @Synchronized
    fun seekAudioFocus() {
        Timber.d("seekAudioFocus: ${needsAudioFocus()}")
        // The request runs after five seconds without rechecking needsAudioFocus, and each passing
        // call launches its own request.
        if (needsAudioFocus()) {
            launch {
                delay(5000)
                audioFocusHelper.requestFocus()
            }
        }
    }

    /**
     * Speech and the player are stopped and reset before the lock is taken; the lock then guards
     * the queue clearing and the same release-or-continue step removeMessage ends with.
     */
    fun stopAndReset() {
        tts.stop()
        mediaPlayer.stop()
        mediaPlayer.reset()
        synchronized(this) {
            messageQueue.queue.clear()
            messageQueue.announced = false
            messageQueue.current = null
            if (messageQueue.isEmpty()) {
                releaseAudioFocus()
            }
            else if (canPlayVoiceNote()) {
                speakNextMessage()
            }
        }
    }

    /**
     * For a voice note, the subtitle has just finished, so its audio is loaded and removal waits
     * for completion or error. Any other id is removed now, including one no longer queued.
     */
    override fun onDone(s: String?) {
        Timber.d("onDone $s")
        speaking = false
        s?.let {
            messageQueue.findByUtteranceId(it)?.run {
                if (this is VoiceNoteMessage) {
                    try {
                        Timber.d("VoiceNoteMessage: ${this.message}")
                        mediaPlayer.setDataSource(this.message)
                        mediaPlayer.prepare()
                    }
                    catch (e: Exception) {
                        // A failed load resets the player so it can take a new source, and drops
                        // the message so the queue keeps moving.
                        runCatching { mediaPlayer.reset() }
                        removeMessage(it)
                        Timber.e(e)
                    }
                }
                else removeMessage(it)
            } ?: removeMessage(it)
        }
    }

    override fun onError(s: String?) {
        Timber.d("onError $s")
        speaking = false
        s?.let { removeMessage(it) }
    }

    override fun onStart(s: String?) {
        Timber.d("onStart $s")
        // A chat message is marked read when its speech begins, not when it ends.
        speaking = true
        s?.let {
            messageQueue.findByUtteranceId(it)?.run {
                if (this is WhatsAppMessage) {
                    this.markAsReadAction.perform(context)
                }
            }
        }
    }

    override fun onStop(s: String?, b: Boolean) {
        Timber.d("onStop")
        // Stopping only clears the flag and leaves the message queued.
        speaking = false
        super.onStop(s, b)
    }

    override fun onError(s: String?, i: Int) {
        Timber.d("onError $s: $i")
        speaking = false
        // A null id clears speaking but removes nothing.
        s?.let {
            removeMessage(it)
            super.onError(s, i)
        }
    }

}

// The message's mark-as-read action, run with a context.
private val WhatsAppMessage.markAsReadAction get() = markAsRead
/**
 * Runs the stored action with the given context, so markAsReadAction.perform(context) reads as a
 * call on the message.
 */
private fun ((Context) -> Unit).perform(context: Context) = invoke(context)
