/*
 * Keeps the passive connection state and publishes it as LiveData whose value is the holder
 * itself, so observers are notified on each change and read the state from it. updateState, and
 * its alias update, logs the new state, stores it, then republishes.
 */
package app.bluetooth.passive

import androidx.lifecycle.LiveData
import com.zalnelia.brabetix.model.Melnolia
import timber.log.Timber

class MelnoliaConnectionState : LiveData<MelnoliaConnectionState>() {

    var state: ConnectionState = ConnectionState.Idle
    val current get() = state
    fun update(state: ConnectionState) = updateState(state)

    fun updateState(state: ConnectionState) {
        Timber.d("updateState $state")
        this.state = state
        // LiveData requires this setter to run on the main thread.
        value = this
    }

    sealed class ConnectionState {
        object Idle : ConnectionState()
        companion object { val None get() = Idle }
        /**
         * Constructor arguments are not stored as properties, so no melnolia can be read back from
         * these states.
         */
        class Scanned(pillions: Array<Melnolia>) : ConnectionState()
        class Pairing(melnolia: Melnolia) : ConnectionState()
        class Connecting(melnolia: Melnolia) : ConnectionState()
        class Connected(melnolia: Melnolia) : ConnectionState()
        class InCall(melnolia: Melnolia) : ConnectionState()
    }
}
