package app.repo.firestore

import f.e.a.b.n.f_2

/**
 * Ignores the result value and reports only the given user id.
 */
class SuccessLogListener<TResult>(private val userId: String) : f_2<TResult> {
    override fun a(o: TResult) {
        u.a.a.d.b("Success '$userId' in '_users'.")
    }
}
