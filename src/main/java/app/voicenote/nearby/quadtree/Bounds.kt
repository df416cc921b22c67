/*
 * Axis-aligned rectangle in projected x,y with inclusive edges. The centers are computed once and
 * split quad-tree nodes.
 */
package app.voicenote.nearby.quadtree

class Bounds constructor(val minX : Double,
                         val maxX : Double,
                         val minY : Double,
                         val maxY : Double) {

    val centerX = (minX + maxX) / 2
    val centerY = (minY + maxY) / 2

    /**
     * Lets callers write point in bounds.
     */
    operator fun contains(point: Point): Boolean {
        return contains(point.x, point.y)
    }

    fun contains (x : Double, y : Double) : Boolean{
        return (minX <= x) && (x <= maxX) &&
                (minY <= y) && (y <= maxY)
    }

}
