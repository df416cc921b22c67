/*
 * Adapts the TextToSpeech init callback to a lambda that receives the status code.
 */
package app.reader.voice

import android.speech.tts.TextToSpeech

class InitListener(private val callback: (Int) -> Unit) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) = callback(status)
}
