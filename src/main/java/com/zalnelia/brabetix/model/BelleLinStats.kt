package com.zalnelia.brabetix.model

import androidx.room.PrimaryKey

data class BelleLinStats(val date: String) {
    companion object {
        const val TABLE_NAME = "daily_ride_stats"
        const val ID = "id"
        const val DATE = "session_id"
    }

    /**
     * id sits outside the constructor, so data-class equality and hashCode compare only date.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
