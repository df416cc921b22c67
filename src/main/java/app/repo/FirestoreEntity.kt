/*
 * Describes entities that expose a key and a field map, both kept out of Firestore serialization.
 */
package app.repo

import com.google.firebase.firestore.Exclude
import java.util.HashMap

interface FirestoreEntity<TKey> {

    @get:Exclude
    val entityKey: TKey

    @get:Exclude
    val fireStoreMap: HashMap<String, Any>
}
