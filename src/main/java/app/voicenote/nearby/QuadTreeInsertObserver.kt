package app.voicenote.nearby

import app.voicenote.nearby.quadtree.WeightedLatLng
import com.zalnelia.brabetix.model.VoiceNote
import com.google.android.gms.maps.model.LatLng
import io.reactivex.functions.Consumer

class QuadTreeInsertObserver constructor(val scanner: VoiceNoteScanner) : Consumer<MutableList<VoiceNote>> {
    override fun accept(t: MutableList<VoiceNote>) {
        t.forEach {
            //check whether the note is already exsits in the list
            if(!scanner.notes.contains(it)) {
                // The note is recorded even if its point lies outside the tree bounds below, so it
                // is never retried.
                scanner.notes.add(it)
                u.a.a.d.b("insertInQuadTree is called")
                val item = WeightedLatLng(LatLng(it.latitude, it.longitude), 1.0, it.fileName)
                u.a.a.d.b("added in quadtree -> $item")
                val point = item.getPoint()
                // only points inside the world bounds can be stored in the tree
                if (scanner.quadTree.bounds.contains(point.x, point.y)) {
                    u.a.a.d.b("inserting point")
                    scanner.quadTree.insert(point.x, point.y, item)
                } else {
                    u.a.a.d.b("point is not withing world boundries")
                }
                u.a.a.d.b("Voice note observer is triggred")
            }
        }
    }
}
