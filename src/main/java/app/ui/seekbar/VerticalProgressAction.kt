/*
 * Deferred action that reports the stored progress to the external listener as user-made, or does
 * nothing without one.
 */
package app.ui.seekbar

import android.widget.SeekBar
import com.zalnelia.calvono.ui.view.VerticalSeekBar

class VerticalProgressAction(val seekBar: VerticalSeekBar, val progressBar: SeekBar, val progress: Int) :
    () -> Unit {
    override fun invoke() {
        seekBar.externalChangeListener?.onProgressChanged(progressBar, progress, true)
    }
}
