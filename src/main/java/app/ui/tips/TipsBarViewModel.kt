/*
 * Holds the observable fields a tip screen binds to and the adapter for its images. Background
 * work runs on the IO dispatcher under a SupervisorJob, so one failed child does not cancel the
 * others. showTip fills the fields; onCloseClicked navigates back and records the tip as
 * dismissed.
 */
package app.ui.tips

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import androidx.room.CoroutinesRoom
import app.brabetix.store.MarkTriggerDismissed
import app.brabetix.store.TriggerCache
import app.brabetix.store.TriggerDao
import app.feature.asAppCompatActivity
import app.notification.list.PosterAdapter
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class TipsBarViewModel : ViewModel(), CoroutineScope {

    /**
     * A getter, so job is read at launch time even though it is declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    var repository: TriggerCache? = null
    private val job = SupervisorJob()
    val currentTip = ObservableField<TipData>()
    val imagesAdapter = PosterAdapter()
    @JvmField
    val header = ObservableField<String>()
    @JvmField
    val template = ObservableField<TipTemplate>()
    @JvmField
    val title = ObservableField<String>()
    val description = ObservableField<String>()
    val images = ObservableArrayList<String>()
    val youtubeVideoId = ObservableField<String>()

    /**
     * A detail sheet's own model takes the tip that the tips bar opened it for.
     */
    fun showTip(tip: TipData) {
        currentTip.set(tip)
        header.set(tip.header)
        template.set(tip.template)
        title.set(tip.title)
        description.set(tip.description)
        // Images are appended to what both lists already hold; null images add nothing.
        tip.images?.let { images.addAll(it); imagesAdapter.items.addAll(it) }
        youtubeVideoId.set(tip.youtubeVideoId)
    }

    fun onCloseClicked(v: View) {
        asAppCompatActivity(v.context)?.also { activity ->
            activity.findNavController(R.id.fragContainer2).also { navController ->
                navController.popBackStack(R.id.dashSuggestionFragment, false)
                // Runs on IO after the back-stack pop; nothing is written if repository or the
                // current tip id is null.
                launch {
                    repository?.also { repo ->
                        currentTip.get()?.id?.also { id ->
                            val dao = repo as TriggerDao
                            // Passing true runs MarkTriggerDismissed in a Room transaction, with
                            // the current time in milliseconds and the tip id.
                            CoroutinesRoom.execute(dao.db, true, MarkTriggerDismissed(dao, System.currentTimeMillis(), id))
                        }
                    }
                }
            }
        }
    }
}
