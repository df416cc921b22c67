package app.data

import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteDataSourceFactory
import app.database.dao.VoiceNoteListCallable
import app.feature.device.AppExecutors
import app.voicenote.nearby.quadtree.Bounds
import app.voicenote.nearby.quadtree.QuadTree
import app.voicenote.nearby.quadtree.WeightedLatLng
import com.google.android.gms.maps.model.LatLng
import com.zalnelia.brabetix.model.VoiceNote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceNoteStoreTest {

    @Test
    fun notesAreStoredFlaggedAndListed() {
        val db = freshDatabase()
        val executors = AppExecutors()
        val repository = VoiceNoteRepository(db.voiceNoteDao(), executors)
        val dao = db.voiceNoteDao() as VoiceNoteDao
        repository.execute(VoiceNoteInsertTask(repository, VoiceNote("old.wav", 12.0, 77.0, 1_000, "rider", "r@x.y")))
        repository.execute(VoiceNoteInsertTask(repository, VoiceNote("new.wav", 12.1, 77.1, 2_000, "rider", "r@x.y")))
        repository.execute(UpdateBooleanQueryTask(repository, "old.wav", true))
        repository.execute(ResetBooleanQueryTask(repository, "new.wav", true))
        drain(executors)

        val paged = VoiceNoteDataSourceFactory(dao, RoomSQLiteQuery.acquire("SELECT * FROM _voice_note ORDER BY timeStamp DESC", 0))
            .toLiveData(pageSize = 10).await { it?.size == 2 }!!
        assertEquals(listOf("new.wav", "old.wav"), paged.map { it.fileName })
        assertEquals(listOf(false, true), paged.map { it.isMuted })
        assertEquals(listOf(true, false), paged.map { it.isDeleted })

        val nearby = offMain {
            VoiceNoteListCallable(dao, RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE isDeleted = 0", 0)).call()
        }
        assertEquals(listOf("old.wav"), nearby.map { it.fileName })
    }

    @Test
    fun manyNotesRecordedAtOnePlaceAreAllFoundThere() {
        val tree = QuadTree<WeightedLatLng>(0.0, 1.0, 0.0, 1.0)
        (1..49).map { WeightedLatLng(LatLng(12.0, 77.0), 1.0, "note$it.wav") }
            .forEach { tree.insert(it.getPoint().x, it.getPoint().y, it) }
        val found = ArrayList<WeightedLatLng>()
        tree.search(Bounds(0.0, 1.0, 0.0, 1.0), found)
        assertEquals(49, found.size)
    }
}
