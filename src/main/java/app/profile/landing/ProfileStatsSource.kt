package app.profile.landing

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.bellelin.BelleLinAdapter
import com.zalnelia.brabetix.model.DayRideStats

/**
 * Exposes per-day ride stats as a paged list, together with the BelleLinAdapter that shows them.
 */
interface  ProfileStatsSource {
    fun getDayRideStats(): LiveData<PagedList<DayRideStats>>
    fun getRepository() : BelleLinAdapter
}

val ProfileStatsSource.repository get() = getRepository()
