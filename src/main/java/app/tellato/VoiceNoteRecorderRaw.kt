/*
 * Records voice notes over a Bluetooth SCO audio link and saves each finished note with the
 * location taken when it started. startRecording only asks for audio focus, and gaining focus
 * calls the activate callback. Recording starts later, in scoStateReceiver, when SCO reports
 * connected while the phone state is VoiceRecognitionState. stopRecording keeps the file and
 * inserts the note, while terminateRecording deletes the file and tears SCO down at once. Both
 * paths reset the shared isRecording, outputFile and voiceNote fields, and the delayed SCO
 * teardown runs as a coroutine on Dispatchers.IO under this class's Job.
 */
package app.tellato

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast

import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.VoiceNote

import app.ble.state.PhoneState
import app.tellato.recorder.MediaRecorderWrapper
import app.cache.AppDataModule
import app.data.VoiceNoteInsertTask
import app.data.VoiceNoteRepository
import app.prefs.SettingsStore
import app.reader.voice.AudioFocusHelper
import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext

class VoiceNoteRecorderRaw(
    private val context: Context,
    private val voiceRecorderActivate: () -> Unit,
    private val voiceRecorderDeActivate: () -> Unit,
    private val currentState: () -> PhoneState,
    private val recentLocation: () -> Location?,
    private val sessionManager: SessionManager,
    private val preferenceDataSource: SettingsStore
) : CoroutineScope {

    /**
     * Set true only after mediaRecorder.start returns without throwing; both stopRecording and
     * terminateRecording clear it.
     */
    var isRecording: Boolean = false
        private set
    val stateProvider get() = currentState
    val settings get() = preferenceDataSource
    fun discardRecording() = terminateRecording(true)
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    private val mediaRecorder: MediaRecorderWrapper = MediaRecorderWrapper()
    private val recorderListener = RecorderCallbacks()
    private var outputFile: File? = null

    private val folderName = "Voice Notes"

    /**
     * Losing focus mid-recording discards the recording rather than saving it, then deactivates;
     * focusLoss false stops terminateRecording from calling voiceRecorderDeActivate as well.
     */
    private val audioFocusHelper = AudioFocusHelper(context = context,
        onFocusGain = { voiceRecorderActivate() },
        onFocusLoss = {
            if (isRecording) {
                terminateRecording(false)
            }
            voiceRecorderDeActivate()
        })
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val scoReceiver get() = scoStateReceiver
    // Starts recording once the Bluetooth SCO link is up during voice recognition, and drops it when the link goes away.
    val scoStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -1 is the fallback when the extra is missing, and the else branch treats it the same
            // as a disconnect.
            val state: Int = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            Timber.d("ANDROID Audio SCO state: $state")
            // The isRecording check ignores repeated CONNECTED broadcasts while a recording is
            // already running.
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state && currentState() == PhoneState.VoiceRecognitionState && !isRecording) {
                mediaRecorder.recorderCallback = recorderListener
                val storageState = Environment.getExternalStorageState()
                outputFile =
                    if (Environment.MEDIA_MOUNTED == storageState) {
                        val rootPath = File(this@VoiceNoteRecorderRaw.context.getExternalFilesDir(null)?.absolutePath, folderName)
                        val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
                        // The name is the local time down to the second with underscores between
                        // fields, plus an .m4a extension.
                        val fileName = (sdf.format(Date()) ?: System.currentTimeMillis().toString()) + ".m4a"
                        val file = File(rootPath, fileName)
                        // If the folder is missing and cannot be created, outputFile stays null
                        // and no recording starts.
                        if (rootPath.exists() || rootPath.mkdirs()) file else null
                    } else {
                        null
                    }

                if (null != outputFile) {
                    Timber.d("Saving Recording at: ${outputFile!!.absolutePath}")
                    mediaRecorder.outputFile = outputFile

                    try {
                        // start runs first, so the flag, start tone and note are only set once the
                        // recorder is actually running; on failure, terminateRecording(true)
                        // deletes any partial file and deactivates.
                        mediaRecorder.start()
                        isRecording = true
                        playRingtone(R.raw.rec_start)
                        saveVoiceNote()
                        Toast.makeText(this@VoiceNoteRecorderRaw.context, "Recording started", Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        terminateRecording(true)
                    }
                }
            } else if (AudioManager.SCO_AUDIO_STATE_DISCONNECTED == state || -1 == state) {
                // A dropped SCO link discards the current recording instead of saving it.
                if (isRecording) {
                    terminateRecording(true)
                }
            }
        }
    }
    var voiceNoteData: VoiceNoteRepository =
        (SessionApp.createRepositoryComponent(context) as AppDataModule).voiceNoteRepository

    private var voiceNote: VoiceNote? = null

    // A voice note is only prepared when both the output file and a location are known.
    private fun saveVoiceNote() {
        // If no location is known, voiceNote stays null, and stopRecording keeps the audio file
        // but inserts no note and logs no event.
        currentLocation?.let { outputFile?.let { it1 -> voiceNote = VoiceNote(it1.absolutePath, it.latitude, it.longitude, System.currentTimeMillis(), "", "") } }
    }

    private fun playRingtone(ringtoneResource: Int) {
        // Builds an android.resource URI from this package name and the raw resource id.
        val ringtoneUri = Uri.parse(
                "android.resource://${context.packageName}/$ringtoneResource")
        try {
            val ringtone = RingtoneManager.getRingtone(context, ringtoneUri)
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            ringtone.audioAttributes = audioAttributes
            ringtone.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startRecording() {
        Timber.d("startRecording")
        // Only these three states may begin a recording, and recording itself waits for the SCO
        // receiver.
        if (currentState() in arrayOf(PhoneState.IdleState, PhoneState.MusicState, PhoneState.VoiceActiveState) && !isRecording) {
            audioFocusHelper.requestFocus()
        }
    }

    private val currentLocation: Location?
        get() = recentLocation()

    fun stopRecording() {
        Timber.d("stopRecording")
        try {
            try {
                // Passes false, where terminateRecording passes true, and this path leaves the
                // output file in place.
                mediaRecorder.stop(false)
                isRecording = false
                Toast.makeText(context, "Recording completed", Toast.LENGTH_SHORT).show()
                voiceNote?.let {
                    // The insert and the session log happen only when a note was prepared at
                    // start.
                    voiceNoteData.execute(VoiceNoteInsertTask(voiceNoteData, it))
                    sessionManager.logVrRecordEvent()
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        } finally {
            // The finally block runs even if stop threw, so the state is always reset and the stop
            // tone and SCO teardown always happen.
            outputFile = null
            voiceNote = null
            isRecording = false
            playRingtone(R.raw.rec_stop)
            if (audioFocusHelper.hasFocus) {
                audioFocusHelper.abandonFocus()
            }
            // Give the stop tone time to play before tearing down the SCO link.
            launch {
                // The one-second delay lets the stop tone play over SCO before the link and audio
                // mode are reset.
                delay(1000)
                audioManager.stopBluetoothSco()
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.isBluetoothScoOn = false
                voiceRecorderDeActivate()
            }
        }

    }

    /**
     * Unlike stopRecording, this resets SCO and the audio mode right away, with no delay and no
     * stop tone.
     */
    private fun terminateRecording(focusLoss: Boolean) {
        Timber.d("terminateRecording")
        mediaRecorder.stop(true)
        isRecording = false
        try {
            // Deletion errors are swallowed so the SCO and focus cleanup below still runs.
            if (outputFile?.exists() == true) {
                outputFile?.delete()
            }
        } catch (ex: Exception) {

        }
        voiceNote = null
        outputFile = null
        audioManager.stopBluetoothSco()
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isBluetoothScoOn = false
        // Focus is abandoned only if still held; with focusLoss false, the focus-loss callback
        // calls voiceRecorderDeActivate itself right after.
        if (focusLoss) {
            voiceRecorderDeActivate()
        }
        if (audioFocusHelper.hasFocus) {
            audioFocusHelper.abandonFocus()
        }
    }

    /**
     * Attached to the recorder before each start; these callbacks only log and do not change
     * recorder state.
     */
    class RecorderCallbacks : MediaRecorderWrapper.RecorderListener {
        override fun onStart() {
            Log.d("MAIN", "onStart ")
        }

        override fun onFinish() {
            Log.d("MAIN", "onFinish ")
        }

        override fun onError(errorCode: Int) {
            Log.d("MAIN", "onError $errorCode")
        }
    }

}
