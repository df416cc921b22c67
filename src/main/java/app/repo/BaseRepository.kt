package app.repo

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * A Firestore repository: the collection at collectionPath holds one document per entity of
 * entityClass.
 */
abstract class BaseRepository<T>(val entityClass: Class<T>, val collectionPath: String) {

    val collection: CollectionReference = FirebaseFirestore.getInstance().collection(collectionPath)

    fun insert(entity: T): com.google.android.gms.tasks.Task<Void> = collection.document((entity as FirestoreEntity<*>).entityKey.toString()).set(entity.fireStoreMap)
    fun update(entity: T): com.google.android.gms.tasks.Task<Void> = collection.document((entity as FirestoreEntity<*>).entityKey.toString()).set(entity.fireStoreMap, com.google.firebase.firestore.SetOptions.merge())
}
