/*
 * Holds the one observable string that a poster row binding displays.
 */
package app.notification.list

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class PosterViewModel: ViewModel() {

    @JvmField
    val title = ObservableField<String>()
}
