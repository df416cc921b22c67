package com.vendor.tellato.voicenote

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias NoteInsertConsumer = app.voicenote.nearby.QuadTreeInsertObserver
typealias ErrorLogConsumer = app.voicenote.nearby.ErrorLogObserver
