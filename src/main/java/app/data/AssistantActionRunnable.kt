/*
 * Wraps the insert of one AssistantAction into the repository's assistantDao as a Runnable.
 */
package app.data

import com.zalnelia.brabetix.model.ridemetric.AssistantAction

class  AssistantActionRunnable(
        val repository: RideStatsRepository,
        val action: AssistantAction)  : Runnable{
    override fun run() {
        repository.assistantDao.insert(action)
    }
}
