package app.voicenote.nearby.quadtree

import timber.log.Timber

class QuadTree<T: QuadTree.Item>
constructor(val bounds: Bounds, private val depth: Int = 0) {

    constructor(minX : Double,
                maxX : Double,
                 minY : Double,
                 maxY : Double, depth: Int = 0) : this (
        Bounds(minX, maxX, minY, maxY), depth
    )

    interface Item {
        fun getPoint() : Point
    }

    //we store all items in a node.
    // if items in a node is over a particular limit
    // we split it to 4 more nodes
    private var mItems : MutableSet<T>? = null

    /**
     * A node holds either mChildren or mItems, never both: a split moves every item down and nulls
     * mItems.
     */
    private var mChildren : MutableList<QuadTree<T>>? = null

    /**
     * A leaf splits when it gets its 49th item, unless all its items share one point.
     */
    private val MAX_ITEMS = 48

    fun insert (x : Double, y : Double, item : T) {
        // Children are indexed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; a
        // coordinate equal to the center goes right or bottom. remove must route the same way.
        Timber.d("insert is called")

        //if children is null if does not split yet
        if(mChildren != null) {
            // if it is in top quadrant
            if(y < bounds.centerY) {

                //select left side(index 0) or right side(index = 1)
                if(x < bounds.centerX) mChildren!![0].insert(x, y, item)
                else mChildren!![1].insert(x, y, item)

            //if it is in bottom quadrant
            } else{
                //select left(index = 2) or right side (index = 3)
                if(x < bounds.centerX) mChildren!![2].insert(x, y, item)
                else mChildren!![3].insert(x, y, item)
            }

            return
        }

        // Adding an item already in the set leaves its size unchanged, so it cannot trigger a
        // split.
        if(mItems == null) mItems = HashSet()
        mItems!!.add(item)


        //if item more than a limit, split to 4 quads
        if(mItems!!.size > MAX_ITEMS && !allSamePoint(mItems!!)) {

            Timber.d("splitting")
            mChildren = ArrayList(4)

            // add four sub quads
            mChildren!!.add(QuadTree(bounds.minX, bounds.centerX, bounds.minY, bounds.centerY, depth + 1))
            mChildren!!.add(QuadTree(bounds.centerX, bounds.maxX, bounds.minY, bounds.centerY, depth + 1))
            mChildren!!.add(QuadTree(bounds.minX, bounds.centerX, bounds.centerY, bounds.maxY, depth + 1))
            mChildren!!.add(QuadTree(bounds.centerX, bounds.maxX, bounds.centerY, bounds.maxY, depth + 1))

            // mChildren is set and mItems cleared before re-inserting, so each insert below routes
            // into a child instead of back into this set.
            val items = mItems
            mItems = null

            //insert old items in to this node
            for(child in items!!) {
                insert(child.getPoint().x, child.getPoint().y, child)
            }
        }
    }


    /**
     * Removes an item (using instance equality)
     */
    fun remove(x : Double, y : Double, item : T) : Boolean {

        // Only the child whose quadrant holds (x, y) is searched, so the item must be passed with
        // the coordinates it was inserted at. Children are never merged back.
        if(mChildren != null) {

            //if it is in top quad
            if(y < bounds.centerY) {

                //if it is in left quad
                if(x < bounds.centerX) return mChildren!![0].remove(x, y, item)
                //if it is in right quad
                else return mChildren!![1].remove(x, y, item)

            //if it is in bottom quad
            } else{

                //if it is in leftt quad
                if(x < bounds.centerX) return mChildren!![2].remove(x, y, item)
                //if it is in right quad
                else return mChildren!![3].remove(x, y, item)
            }
        }

        //if it is a leaf node
        if(mItems != null) return mItems!!.remove(item)

        // Reached only by a leaf that never received an item.
        return false
    }

    /**
     * Returns all items contained in the given bounds.
     */
    fun search(searchBounds: Bounds, foundItems : MutableCollection<T>) {

        // Prunes whole subtrees; edges compare strictly, so a search box that only touches this
        // node's edge skips it.
        if(!intersect(searchBounds, bounds)) {
            Timber.d("doesn't intersact")
            return
        }

        if(mChildren != null) {
            Timber.d("mChildren!=null")
            for (quadTree in mChildren!!) {
                quadTree.search(searchBounds, foundItems)
            }
        } else if(mItems != null) {

            Timber.d("mItem!=null")
            // A leaf lying wholly inside the search box is added without testing each item.
            if(contains(searchBounds, bounds)) {
                Timber.d("found ${mItems!!.size}of the searching bound")
                foundItems.addAll(mItems!!)
            } else {
                Timber.d("for loop")
                for(item in mItems!!) {
                    if(searchBounds.contains(item.getPoint()))
                        foundItems.add(item)
                }
            }
        }
    }

    private fun allSamePoint(items: Set<T>) : Boolean {
        val first = items.first().getPoint()
        return items.all { it.getPoint().x == first.x && it.getPoint().y == first.y }
    }

    /**
     * Returns whether both rectangles intersect
     */
    private fun intersect(bounds1: Bounds, bounds: Bounds) : Boolean {
        return (bounds1.minX < bounds.maxX && bounds.minX < bounds1.maxX &&
                bounds1.minY < bounds.maxY && bounds.minY < bounds1.maxY)
    }

    /**
     * Returns whether the first rectangle contains the second rectangle entirely
     */
    private fun contains(bounds1: Bounds, bounds: Bounds) : Boolean {
        return (bounds.minX >= bounds1.minX && bounds.maxX <= bounds1.maxX &&
                bounds.minY >= bounds1.minY && bounds.maxY <= bounds1.maxY)
    }
}
