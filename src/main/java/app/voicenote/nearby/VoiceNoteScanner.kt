/*
 * Finds voice notes near the user on location updates by querying a shared quad tree with a square
 * around the position, then looking each hit up in the repository. A search runs on the first fix,
 * and after that only once the user is minMoveDistance metres from the last searched spot.
 * Matching notes older than five minutes are pushed as messages and removed from the tree, so
 * later searches skip them. Lookups run on io threads, so every tree access is locked on the tree
 * object. quadTree must be assigned from outside before any search happens.
 */
package app.voicenote.nearby

import timber.log.Timber
import android.location.Location
import android.text.format.DateFormat
import app.data.VoiceNoteRepository
import app.ride.LocationFilter
import app.voicenote.nearby.quadtree.Bounds
import app.voicenote.nearby.quadtree.QuadTree
import app.voicenote.nearby.quadtree.WeightedLatLng
import speech.message.VoiceNoteMessage
import com.zalnelia.brabetix.model.VoiceNote
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.projection.SphericalMercatorProjection
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * pushMessage gets one message for each note that passes OldNoteFilter.
 */
class VoiceNoteScanner (private val voiceNoteData: VoiceNoteRepository,
                        private val pushMessage: (VoiceNoteMessage) -> Unit) :
    LocationFilter.LocationListener {

    private val notesSubject = PublishSubject.create<VoiceNote>()
    /**
     * FoundObserver removes a note from the tree but not from this list, so while the note stays
     * here QuadTreeInsertObserver skips it.
     */
    val notes = mutableListOf<VoiceNote>()

    /**
     * Half the side of the square searched around the user; see offsetLatLng.
     */
    var searchRadius = 300 //meters
    var minMoveDistance = 150 //meters
    /**
     * Both are delegated aliases: reading or writing searchEveryNSecond reads or writes
     * minMoveDistance.
     */
    var searchArea by this::searchRadius
    var searchEveryNSecond by this::minMoveDistance
    val repository get() = voiceNoteData
    private var lastLocation: Location? = null

    /**
     * Uses world width 1.0, the same scale WeightedLatLng uses for the stored points, so query
     * bounds and tree points share coordinates.
     */
    private val projection = SphericalMercatorProjection(1.0)
    lateinit var quadTree : QuadTree<WeightedLatLng>

    private fun searchNearby(location: Location) {
        Timber.d("searching the quad tree")
        val center = LatLng(location.latitude, location.longitude)

        // With searchRadius 300, each corner lies about 424 m away on a diagonal, giving a square
        // about 600 m on a side.
        val southWest = offsetLatLng(center, 225.0)
        val northEast = offsetLatLng(center, 45.0)
        // Bounds takes minX, maxX, minY, maxY. Projected y falls as latitude rises, so the
        // north-west corner gives both minimums and the south-east corner gives both maximums.
        val querySearchBound = Bounds(projection.toPoint(southWest).x,
                                    projection.toPoint(northEast).x,
                                    projection.toPoint(southWest).y,
                                    projection.toPoint(northEast).y)
        // The start time for the elapsed time logged by FoundObserver, which covers the tree
        // search and the database lookup.
        val enter = System.currentTimeMillis()
        val foundItems = ArrayList<WeightedLatLng>()
        synchronized(quadTree) {
            quadTree.search(querySearchBound, foundItems)
        }
        foundItems
            .forEach {
                Timber.d("found fileName : ${it.displayName}")

                // Each hit gets its own lookup on an io thread. A match that passes the age filter
                // goes to FoundObserver, and a failure goes to ErrorObserver.
                voiceNoteData
                    .findWhereFileNameEqual(it.displayName)
                    .filter(OldNoteFilter)
                    .subscribeOn(Schedulers.io())
                    .subscribe(FoundObserver(it, this, enter, location), ErrorObserver)
            }
    }

    /**
     * Handles one found note on an io thread: it logs it, pushes a message, emits it on
     * notesSubject and removes its item from the tree.
     */
    class FoundObserver constructor(val item: WeightedLatLng, val scanner: VoiceNoteScanner,
                                    val startTime: Long,
                                    val location: Location) : Consumer<VoiceNote> {
        override fun accept(t: VoiceNote) {
            val endTime = System.currentTimeMillis()
            val timeTakenToScan = endTime - startTime
            Timber.d("found the voice note ${item.displayName}")
            // The empty provider does not matter here, because the Location exists only for
            // distanceTo, which returns metres.
            val cord = Location("")
            cord.latitude = t.latitude
            cord.longitude = t.longitude

            val distance = cord.distanceTo(location)

            // One comma-separated line: note time, note position, current time, user position,
            // distance and elapsed ms. The hh and a patterns give 12-hour times with AM/PM.
            Timber.tag("vn_log").d(
                DateFormat.format("yyyy-MM-dd hh:mm:ss a", t.timeStamp).toString() + ", " +
                        "${t.latitude} : ${t.longitude}, " +
                        DateFormat.format("yyyy-MM-dd hh:mm:ss a", System.currentTimeMillis()).toString() +
                        ", ${location.latitude} : ${location.longitude}," +
                        "$distance, " +
                        "$timeTakenToScan ms"
            )

            Timber.d("Distance of Voice note from scanned location $distance")

            scanner.pushMessage(VoiceNoteMessage(t.fileName, t.timeStamp))
            scanner.notesSubject.onNext(t)
            // The bounds check matches the one used on insert, and the removal keeps later
            // searches from finding this note again.
            synchronized(scanner.quadTree) {
                if(scanner.quadTree.bounds.contains(item.getPoint().x, item.getPoint().y)) {

                    scanner.quadTree.remove(item.getPoint().x, item.getPoint().y, item)
                }
            }
        }
    }

    object OldNoteFilter : Predicate<VoiceNote> {
        override fun test(t: VoiceNote): Boolean {

            // 300000 ms is five minutes. At now = 1000000 the cutoff is 700000.
            val fiveMinutesAgo = System.currentTimeMillis() - 300000

            // A note stamped 800000 fails and is dropped silently, so it stays in the tree and a
            // later search can find it again.
            return t.timeStamp < fiveMinutesAgo
        }
    }


    /**
     * A failed lookup is only logged, so its item stays in the tree.
     */
    object ErrorObserver : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.d("error -> $t")
        }
    }

    //Degree based
    private fun offsetLatLng(center: LatLng, heading: Double): LatLng {
        // Mean Earth radius in metres.
        val R = 6371009.0 //meter
        val d = searchRadius * sqrt(2.0)
        val angdis = d / R
        // Bearing is measured clockwise from north, so heading 225 becomes 315 (north-west) and 45
        // becomes 135 (south-east).
        val brng = Math.toRadians(heading + 90)
        val lat1 = Math.toRadians(center.latitude)
        val lng1 = Math.toRadians(center.longitude)

        val cosangdis = cos(angdis)
        val sinangdis = sin(angdis)
        val sinlat1 = sin(lat1)
        val coslat1 = cos(lat1)
        // Latitude and longitude of the point reached from center along that bearing over angular
        // distance angdis on a sphere.
        val sinLat2 = (sinlat1 * cosangdis) + (coslat1 * sinangdis * cos(brng))
        val lat2 = asin(sinLat2)
        val y = sin(brng) * sinangdis * coslat1
        val x = cosangdis - (sinlat1 * sinLat2)
        val lng2 = lng1 + atan2(y, x)

        return LatLng(Math.toDegrees(lat2),
                Math.toDegrees(lng2))
    }

    override fun onLocationUpdated(location: Location) {
        // Updates that arrive before quadTree is set are ignored and leave lastLocation null, so
        // the first update after that searches at once.
        if(this::quadTree.isInitialized) {
            lastLocation?.let {
                // lastLocation moves only when a search runs, so small moves add up until they
                // reach minMoveDistance from it; the search is made around the new location.
                if (location.distanceTo(it) >= minMoveDistance) {
                    searchNearby(location)
                    lastLocation = location
                }
            } ?: run {
                // On the first fix, searches right away.
                lastLocation = location
                searchNearby(location)
            }
        }
    }
}

/**
 * The stored note with this file name; none makes the lookup fail into ErrorObserver.
 */
private fun VoiceNoteRepository.findWhereFileNameEqual(fileName: String) = io.reactivex.Single.fromCallable(app.database.dao.VoiceNoteQuery(dao as app.database.dao.VoiceNoteDao, androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE fileName = ?", 1).also { it.bindString(1, fileName) }))
