package app.repo.firestore

import app.repo.BaseRepository
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.UserDocument
import f.e.a.b.n.e
import f.e.a.b.n.f_2
import f.e.a.b.n.h
import f.e.a.b.n.h0
import f.e.c.u.d0.j_2
import f.e.c.u.u_2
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
        // makes elementAt(0) throw. A null map gives "fcmToken.null".
        val fields = arrayOf(
            "userId", "fullName", "userName", "userProfileUrl", "email", "country", "city",
            "fcmToken.${userDocument.fcmToken?.keys?.elementAt(0)}"
        )
        // Only the listed fields are merged into the stored user document
        val fieldPaths = HashSet<j_2>()
        for (field in fields) {
            fieldPaths.add(f.e.c.u.j_2.a(field).a_4)
        }
        val task: h<Void> = collection.a(userDocument.userId).a(userDocument, u_2(true, f.e.c.u.d0.r.c(fieldPaths)))
        // Throws ClassCastException if the returned task is not an h0.
        val taskImpl = task as h0<Void>
        val executor: Executor = f.e.a.b.n.j_2.a
        taskImpl.h(executor, UpdateSuccessListener<Void>(userDocument))
        taskImpl.f(executor, UpdateFailureListener(userDocument))
    }

    /**
     * Ignores the result value and reports only the user id.
     */
    class UpdateSuccessListener<TResult>(private val userDocument: UserDocument) : f_2<TResult> {
        override fun a(o: TResult) {
            u.a.a.d.b("Success '${userDocument.userId}' in '_users'.")
        }
    }

    /**
     * Reports the exception with the user id that failed.
     */
    class UpdateFailureListener(private val userDocument: UserDocument) : e {
        override fun b(e: Exception) {
            u.a.a.d.d(e, "There was an error updating '${userDocument.userId}' in '_users'.")
        }
    }
}
