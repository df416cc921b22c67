/*
 * Runnable that inserts one StateTransition through the repository's stateDao when run.
 */
package app.data

import com.zalnelia.brabetix.model.StateTransition

class StateTransitionRunnable(val repository: RideStatsRepository, val transition: StateTransition) : Runnable {
    override fun run() {
        repository.stateDao.insert(transition)
    }
}
