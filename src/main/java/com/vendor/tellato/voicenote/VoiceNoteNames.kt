package com.vendor.tellato.voicenote

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias NoteInsertConsumer = app.voicenote.nearby.QuadTreeInsertObserver
typealias ErrorLogConsumer = app.voicenote.nearby.ErrorLogObserver
