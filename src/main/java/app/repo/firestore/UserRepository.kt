/*
 * Wraps the "_users" Firestore collection as one lazily created repository and writes partial user
 * profiles. updateUserDocument builds a set of field paths and merges only those fields of the
 * UserDocument into the document keyed by its userId. Its nested listeners log success or failure
 * on the main thread.
 */
package app.repo.firestore

import timber.log.Timber
import app.repo.BaseRepository
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.UserDocument
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.SetOptions
import java.util.concurrent.Executor

class UserRepository private constructor() : BaseRepository<User>(
    User::class.java, "_users"
) {
    companion object {
        lateinit var INSTANCE: UserRepository

        fun getInstance(): UserRepository {
            if (!::INSTANCE.isInitialized) {
                INSTANCE = UserRepository()
            }
            return INSTANCE
        }
    }

    fun updateUserDocument(userDocument: UserDocument) {
        // Only the first fcmToken key is used, e.g. key "abc" gives "fcmToken.abc". An empty map
        // or null map adds no fcmToken path.
        val fields = arrayOf(
            "userId", "fullName", "userName", "userProfileUrl", "email", "country", "city",
            *listOfNotNull(userDocument.fcmToken?.keys?.firstOrNull()?.let { "fcmToken.$it" }).toTypedArray()
        )
        // Only the listed fields are merged into the stored user document
        val fieldPaths = HashSet<FieldPath>()
        for (field in fields) {
            // Dotted names become multi-segment paths, so "fcmToken.abc" targets key abc inside
            // the fcmToken map rather than a field whose name contains a dot.
            fieldPaths.add(FieldPath.of(*field.split(".").toTypedArray()))
        }
        // With mergeFieldPaths, stored fields outside the set, such as other fcmToken keys, stay
        // as they are, and the document is created if it is missing.
        val task: Task<Void> = collection.document(userDocument.userId).set(userDocument, SetOptions.mergeFieldPaths(fieldPaths))
        // Both listener callbacks run on the main thread.
        val executor: Executor = TaskExecutors.MAIN_THREAD
        task.addOnSuccessListener(executor, UpdateSuccessListener<Void>(userDocument))
        task.addOnFailureListener(executor, UpdateFailureListener(userDocument))
    }

    class UpdateSuccessListener<TResult>(private val userDocument: UserDocument) : OnSuccessListener<TResult> {
        override fun onSuccess(o: TResult) {
            Timber.d("Success '${userDocument.userId}' in '_users'.")
        }
    }

    class UpdateFailureListener(private val userDocument: UserDocument) : OnFailureListener {
        override fun onFailure(e: Exception) {
            Timber.e(e, "There was an error updating '${userDocument.userId}' in '_users'.")
        }
    }
}
