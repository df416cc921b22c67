package app.repo.firestore

import f.e.a.b.n.e

class FailureLogListener(private val userId: String) : e {

    /**
     * Reports the exception together with the user id in the message.
     */
    override fun b(e: Exception) {
        u.a.a.d.d(e, "There was an error updating '$userId' in '_users'.")
    }
}
