package com.vendor.data.local.dao

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias VoiceNoteDaoImpl = app.database.dao.VoiceNoteDao
typealias VoiceNoteQueryCallable = app.database.dao.VoiceNoteListCallable
