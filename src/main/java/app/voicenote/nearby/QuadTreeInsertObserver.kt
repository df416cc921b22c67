/*
 * Takes batches of voice notes and adds each note not yet in the scanner's notes list to that list
 * and, if its projected point lies inside the tree bounds, to the scanner's quad tree.
 * scanner.quadTree must be assigned before a batch arrives.
 */
package app.voicenote.nearby

import timber.log.Timber
import app.voicenote.nearby.quadtree.WeightedLatLng
import com.zalnelia.brabetix.model.VoiceNote
import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.Consumer

class QuadTreeInsertObserver constructor(val scanner: VoiceNoteScanner) : Consumer<MutableList<VoiceNote>> {
    override fun accept(t: MutableList<VoiceNote>) {
        t.forEach {
            //check whether the note is already exsits in the list
            if(!scanner.notes.contains(it)) {
                scanner.notes.add(it)
                Timber.d("insertInQuadTree is called")
                // Weight is 1.0, and the file name becomes both fileName and displayName, which
                // the scanner later uses to look the note up again.
                val item = WeightedLatLng(LatLng(it.latitude, it.longitude), 1.0, it.fileName)
                Timber.d("added in quadtree -> $item")
                val point = item.getPoint()
                // only points inside the world bounds can be stored in the tree
                if (scanner.quadTree.bounds.contains(point.x, point.y)) {
                    Timber.d("inserting point")
                    // The scanner locks this same tree object while it searches and removes, and
                    // those calls can run on io threads.
                    synchronized(scanner.quadTree) {
                        scanner.quadTree.insert(point.x, point.y, item)
                    }
                } else {
                    Timber.d("point is not withing world boundries")
                }
                Timber.d("Voice note observer is triggred")
            }
        }
    }
}
