/*
 * Factory for lazy that builds a fresh SingleEventLiveData<Unit> on each invoke.
 */
package app.dash.ui

import app.feature.SingleEventLiveData

object SharedEventFactory : () -> SingleEventLiveData<Unit> {
    override fun invoke() =
        SingleEventLiveData<Unit>()
}
