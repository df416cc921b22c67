/*
 * Quad-tree item that pairs a note's file name with its position, projected once at construction
 * onto a world of width 1.0.
 */
package app.voicenote.nearby.quadtree

import com.google.android.gms.maps.model.LatLng

class WeightedLatLng constructor(point: LatLng, private val intensity : Double, nameOfFile : String) : QuadTree.Item {


    companion object {
        val PROJECTION = Projection(1.0)
    }
    val fileName = nameOfFile
    /**
     * Starts as the file name, and the scanner looks notes up by it.
     */
    var displayName = nameOfFile

    override fun getPoint(): Point {
        return this.point
    }

    private val point: Point

    // spherical mercator projection onto a world of width 1.0
    init {
        // Longitude -180 maps to 0, 0 to 0.5 and 180 to 1.
        val x = point.longitude / 360.0 + 0.5
        val sinLatitude = Math.sin(Math.toRadians(point.latitude))
        // The equator maps to 0.5, and y shrinks going north.
        val y = Math.log((sinLatitude + 1.0) / (1.0 - sinLatitude)) * 0.5 / -(2.0 * Math.PI) + 0.5
        this.point = Point(x * 1.0, y * 1.0)
    }

    override fun toString(): String {
        val builder = StringBuilder().apply {
            append("WeightedLatLng (")
                .append("fileName -> $displayName ")
                .append("Point : ${point} ")
                .append(") ")
        }
        return builder.toString()
    }
}
