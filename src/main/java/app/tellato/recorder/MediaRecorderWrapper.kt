package app.tellato.recorder

import android.media.MediaRecorder
import java.io.File

/**
 * Records the Bluetooth SCO microphone into an AAC .m4a file and reports start, finish and errors
 * to recorderCallback.
 */
class MediaRecorderWrapper {

    interface RecorderListener {
        fun onStart()
        fun onFinish()
        fun onError(errorCode: Int)
    }

    var recorderCallback: RecorderListener? = null
    var outputFile: File? = null
    private var recorder: MediaRecorder? = null

    /**
     * Throws when the recorder cannot start; the caller then discards the file.
     */
    fun start() {
        val file = outputFile ?: throw IllegalStateException("No output file")
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder()
        recorder = mediaRecorder
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(file.absolutePath)
        mediaRecorder.setOnErrorListener { _, what, _ -> recorderCallback?.onError(what) }
        mediaRecorder.prepare()
        mediaRecorder.start()
        recorderCallback?.onStart()
    }

    /**
     * Stops and releases the recorder. A discarded recording does not report onFinish.
     */
    fun stop(discard: Boolean) {
        val mediaRecorder = recorder ?: return
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // A recording that is thrown away may hold no data, which makes stop() fail.
            if (!discard) throw e
        } finally {
            mediaRecorder.release()
        }
        if (!discard) recorderCallback?.onFinish()
    }
}
