/*
 * Builds the paged per-day ride statistics feed and owns the adapter that displays it. At
 * construction it takes the session DAO from the repository and prepares a raw aggregate query
 * over blu_session. It wraps the query in a data source factory and exposes the result as LiveData
 * of PagedList; user is a separate bindable field.
 */
package app.bellelin

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.data.RideStatsRepository
import app.database.dao.BluSessionDao
import app.database.dao.DayRideStatsDataSourceFactory
import com.zalnelia.brabetix.model.DayRideStats
import com.zalnelia.brabetix.model.User

class StatsViewModel(bluSessionData: RideStatsRepository) : ViewModel() {
    val adapter: BelleLinAdapter
    val rideStats: LiveData<PagedList<DayRideStats>>
    @JvmField
    var user: ObservableField<User> = ObservableField<User>()

    init {
        adapter = BelleLinAdapter()
        // The cast expects the repository's DAO to be a BluSessionDao; any other type throws
        // ClassCastException.
        val dao = bluSessionData.sessionDao as BluSessionDao
        // Only finished, non-temporary sessions are counted, grouped by the local calendar day of
        // start_timestamp, which is divided by 1000 from milliseconds to seconds. Two rides that
        // start at 09:00 and 18:30 on the same day become one row with ride_count 2. Durations are
        // summed in seconds, fan_speed and volume_level are joined with ';', and days are ordered
        // newest first. The 0 means the query has no bound arguments.
        val query = RoomSQLiteQuery.acquire("SELECT address, start_timestamp as timestamp, sum( (end_timestamp - start_timestamp) / 1000) as duration,count(DISTINCT id) as ride_count, sum(distance) as distance, avg(speed_avg) as speed_avg, max(speed_max) as speed_max, sum(ph_call_in_count) as ph_call_in_count, sum(ph_call_active_count) as ph_call_active_count, sum(ph_call_missed_count) as ph_call_missed_count, sum(wa_msg_count) as wa_msg_count, sum(wa_msg_reply_count) as wa_msg_reply_count, sum(wa_msg_reply_loc_count) as wa_msg_reply_loc_count, sum(vn_other_count) as vn_other_count, sum(vn_rec_count) as vn_rec_count, sum(vn_play_count) as vn_play_count, GROUP_CONCAT(fan_speed,';') as fan_speed, sum(dynamic_fan_duration) as dynamic_fan_duration, GROUP_CONCAT(volume_level,';') as volume_level, sum(ph_call_duration) as ph_call_duration, sum(rp_call_duration) as rp_call_duration, sum(va_count) as va_count, sum(va_action_fan_count) as va_action_fan_count, sum(va_action_volume_count) as va_action_volume_count, sum(va_action_melnolia_count) as va_action_melnolia_count, sum(va_action_other_count) as va_action_other_count, sum(music_duration) as music_duration FROM blu_session WHERE end_timestamp is NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime') ORDER BY timestamp DESC", 0)
        val factory = DayRideStatsDataSourceFactory(dao, query)
        // Each page loads ten day rows.
        rideStats = factory.toLiveData(pageSize = 10)
    }
}
