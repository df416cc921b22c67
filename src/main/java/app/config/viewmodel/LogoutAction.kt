package app.config.viewmodel

import app.data.user.repo.ClearUserSessionCoroutine
import app.prefs.GlobalDataSource
import app.repo.firestore.FailureLogListener
import app.repo.firestore.SuccessLogListener
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.firebase.auth.FirebaseAuth
import j.a.k0
import j.a.w0
import java.util.concurrent.Executor

class LogoutAction(private val owner: ConfigFragment.LogoutHandler) : () -> Unit {
    override fun invoke() {
        // Cleared before anything else, so observers see the logout at once.
        owner.fragment.viewModel.currentUser.g(null)
        val user = owner.fragment.userData
        val repository = user.repository
        // userId and token are read here, before the session is cleared at the end, because the
        // update needs both.
        val userId = owner.fragment.userData.currentUser().userId
        val token = owner.fragment.globalDataSource.getString(GlobalDataSource.PrefKey.FcmToken) ?: ""
        // Remove this device's FCM token from the user's document
        val fields = HashMap<String, Any>()
        // The dotted key targets this token's entry inside the fcmToken map, not the whole field.
        fields["fcmToken.$token"] = f.e.c.u.k_2.a
        val updateTask: f.e.a.b.n.h<Void> = repository.collection.a(userId).b(fields)
        val executor: Executor = f.e.a.b.n.j_2.a
        updateTask.h(executor, SuccessLogListener<Void>(userId))
        updateTask.f(executor, FailureLogListener(userId))
        // Neither sign-out nor session clearing waits for the update task. Its listeners only
        // receive the outcome.
        FirebaseAuth.getInstance().e()
        n.c.q.a.P(w0.f, k0.b_3, null, ClearUserSessionCoroutine(null), 2, null)
    }
}
