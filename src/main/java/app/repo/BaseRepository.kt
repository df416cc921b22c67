package app.repo

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * A Firestore repository: the collection at collectionPath holds one document per entity of
 * entityClass.
 */
abstract class BaseRepository<T>(val entityClass: Class<T>, val collectionPath: String) {

    val collection: CollectionReference = FirebaseFirestore.getInstance().collection(collectionPath)

    /** Writes the entity's fields as the document named by its key. */
    fun insert(entity: FirestoreEntity<*>): Task<Void> =
        collection.document(entity.entityKey.toString()).set(entity.fireStoreMap)

    /** Overwrites the fields of the entity's document with its current values. */
    fun update(entity: FirestoreEntity<*>): Task<Void> =
        collection.document(entity.entityKey.toString()).update(entity.fireStoreMap)
}
