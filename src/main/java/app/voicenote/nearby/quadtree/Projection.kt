package app.voicenote.nearby.quadtree

/**
 * Spherical Mercator projection onto a world of the given width, the same one VoiceNoteScanner uses.
 */
typealias Projection = com.google.maps.android.projection.SphericalMercatorProjection
