package com.zalnelia.brabetix.local

import android.database.sqlite.SQLiteDatabase
import app.data.freshDatabase
import app.data.offMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BluDatabaseTest {

    private fun names(db: BluDatabase, type: String): Set<String> = offMain {
        db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = ?", arrayOf(type)).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }
    }

    @Test
    fun freshInstallCreatesSchemaSevenWithItsTriggers() {
        val db = freshDatabase()
        assertTrue(names(db, "table").containsAll(BluDatabase_Impl.TABLES.toList()))
        assertEquals(setOf("update_fan_duration", "update_volume_duration", "update_state_duration",
            "delete_invalid_sessions", "update_final_durations"), names(db, "trigger"))
        assertEquals(7, offMain { db.openHelper.readableDatabase.version })
    }

    @Test
    fun versionOneFileIsUpgradedKeepingItsVoiceNotes() {
        val context = RuntimeEnvironment.getApplication()
        freshDatabase().close()
        context.deleteDatabase("_main")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("_main"), null).apply {
            execSQL("CREATE TABLE _voice_note (fileName TEXT, latitude REAL, longitude REAL, timeStamp INTEGER, userName TEXT, email TEXT)")
            execSQL("INSERT INTO _voice_note VALUES ('a.wav', 1.5, 2.5, 1000, 'rider', 'r@x.y')")
            version = 1
            close()
        }
        val db = freshDatabase()
        val row = offMain {
            db.openHelper.readableDatabase.query("SELECT fileName, isDeleted, isMuted, id FROM _voice_note").use {
                it.moveToFirst(); listOf(it.getString(0), it.getInt(1), it.getInt(2), it.getString(3))
            }
        }
        assertEquals("a.wav", row[0])
        assertEquals(listOf(0, 0), row.subList(1, 3))
        assertTrue((row[3] as String).startsWith("1000"))
        assertTrue(names(db, "trigger").contains("update_final_durations"))
        assertTrue(names(db, "table").containsAll(BluDatabase_Impl.TABLES.toList()))
    }
}
