package app.ui.changelog.state

import android.view.View
import androidx.databinding.ObservableField
import app.bluetooth.passive.MelnoliaConnectionState

/**
 * Binding source for the melnolia connection state and its retry handler.
 */
interface ChangeLogStateSource {
    val state: ObservableField<MelnoliaConnectionState.ConnectionState>
    fun onRetryClick(view: View)
    val melnoliaConnectionState: ObservableField<MelnoliaConnectionState.ConnectionState>
}
