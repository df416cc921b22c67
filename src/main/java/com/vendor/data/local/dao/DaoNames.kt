package com.vendor.data.local.dao

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias VoiceNoteDaoImpl = app.database.dao.VoiceNoteDao
typealias VoiceNoteQueryCallable = app.database.dao.VoiceNoteListCallable
