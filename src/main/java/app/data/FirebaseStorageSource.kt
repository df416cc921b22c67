/*
 * Holds the default FirebaseStorage instance, fetched once when this object is built.
 */
package app.data

import com.google.firebase.storage.FirebaseStorage

class FirebaseStorageSource {

    val storage: FirebaseStorage = FirebaseStorage.getInstance()


}
