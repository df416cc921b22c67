package app.voicenote.nearby.quadtree

/**
 * A projected point (x, y) on the world square; the maps utility library's Point.
 */
typealias Point = com.google.maps.android.geometry.Point
