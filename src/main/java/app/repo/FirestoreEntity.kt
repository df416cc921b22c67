package app.repo

import f.e.c.u.i
import java.util.HashMap

/**
 * Implementers expose their key together with a map of field names to values.
 */
interface FirestoreEntity<TKey> {

    @get:i
    val entityKey: TKey

    @get:i
    val fireStoreMap: HashMap<String, Any>
}
