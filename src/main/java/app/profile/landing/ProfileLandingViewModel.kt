/*
 * Holds the profile landing data for data binding. The user and total ride stats are
 * ObservableFields set from outside. The ViewModel also exposes two paged LiveData lists, built
 * once in init from raw Room queries through data source factories. It owns the ViewPager2
 * adapter, the notification list adapter and the BelleLinAdapter, and it serves the day stats and
 * BelleLinAdapter through ProfileStatsSource.
 */
package app.profile.landing

import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.cache.notification.NotificationDao
import app.cache.notification.NotificationDataSourceFactory
import app.bellelin.BelleLinAdapter
import app.data.RideStatsRepository
import app.data.user.repo.UserRepository
import app.database.dao.BluSessionDao
import app.database.dao.DayRideStatsDataSourceFactory
import app.notification.list.NotificationAdapter
import com.zalnelia.brabetix.model.DayRideStats
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.profile.notification.AppNotification
import com.zalnelia.brabetix.model.ridemetric.TotalRideStats

class ProfileLandingViewModel(bluSessionData: RideStatsRepository, userData: UserRepository,fragmentManager:FragmentManager,lifecycle:Lifecycle): ViewModel(),
    ProfileStatsSource {

    @JvmField
    var user : ObservableField<User> = ObservableField()
    val notifications : LiveData<PagedList<AppNotification>>
    private val dayRideStats : LiveData<PagedList<DayRideStats>>
    @JvmField
    val totalRideStats : ObservableField<TotalRideStats> = ObservableField()
    private val repository = BelleLinAdapter ()
    /**
     * Built from the FragmentManager and Lifecycle passed to the constructor, so it stays bound to
     * the host that created this ViewModel.
     */
    var pagerAdapter = ProfilePagerAdapter(fragmentManager, lifecycle)
    val notificationAdapter  = NotificationAdapter()


    init {
        // Newest notifications come first; the 0 means the query takes no bound arguments.
        val notificationQuery =  RoomSQLiteQuery.acquire("SELECT * FROM _notifications ORDER BY time  DESC",0)
        // The cast throws ClassCastException if the repository's dao is not a NotificationDao.
        val notificationDao = userData.notificationRepository.dao as NotificationDao
        val factory =  NotificationDataSourceFactory(notificationDao,notificationQuery)
        // With a page size of 10, each load reads 10 rows, and more pages load as the list
        // scrolls.
        notifications = factory.toLiveData(10)

        val bluSessionDao = bluSessionData.sessionDao as BluSessionDao
        // Only finished sessions (end_timestamp set) that are not temporary are counted. They are
        // grouped by the local calendar day of start_timestamp, which is in milliseconds and is
        // divided by 1000 for unixepoch. Duration is summed per session in seconds; a session from
        // 1,000,000 to 1,600,000 ms adds 600. fan_speed and volume_level are joined with ';'.
        // address and timestamp are not aggregated, so SQLite takes them from one session of the
        // day. Days are then ordered newest first by that timestamp.
        val query = RoomSQLiteQuery.acquire("SELECT address, start_timestamp as timestamp, " +
                "sum( (end_timestamp - start_timestamp) / 1000) as duration," +
                "count(DISTINCT id) as ride_count, " +
                "sum(distance) as distance, " +
                "avg(speed_avg) as speed_avg, " +
                "max(speed_max) as speed_max, " +
                "sum(ph_call_in_count) as ph_call_in_count, " +
                "sum(ph_call_active_count) as ph_call_active_count, " +
                "sum(ph_call_missed_count) as ph_call_missed_count, " +
                "sum(wa_msg_count) as wa_msg_count, " +
                "sum(wa_msg_reply_count) as wa_msg_reply_count, " +
                "sum(wa_msg_reply_loc_count) as wa_msg_reply_loc_count, " +
                "sum(vn_other_count) as vn_other_count, " +
                "sum(vn_rec_count) as vn_rec_count, " +
                "sum(vn_play_count) as vn_play_count, " +
                "GROUP_CONCAT(fan_speed,';') as fan_speed, " +
                "sum(dynamic_fan_duration) as dynamic_fan_duration, " +
                "GROUP_CONCAT(volume_level,';') as volume_level, " +
                "sum(ph_call_duration) as ph_call_duration, " +
                "sum(rp_call_duration) as rp_call_duration, " +
                "sum(va_count) as va_count, " +
                "sum(va_action_fan_count) as va_action_fan_count, " +
                "sum(va_action_volume_count) as va_action_volume_count, " +
                "sum(va_action_melnolia_count) as va_action_melnolia_count, " +
                "sum(va_action_other_count) as va_action_other_count, " +
                "sum(music_duration) as music_duration " +
                "FROM blu_session WHERE end_timestamp is NOT NULL AND temporary = 0 GROUP BY date((start_timestamp/1000), 'unixepoch', 'localtime')" +
                " ORDER BY timestamp DESC",0)

        // Day stats are paged 10 days per load.
        dayRideStats = DayRideStatsDataSourceFactory(bluSessionDao,query).toLiveData(10)


    }
    override fun getDayRideStats(): LiveData<PagedList<DayRideStats>> = dayRideStats
    override fun getRepository() = repository

}
