/*
 * Signs the user out from the config screen. It clears the view model's current user, deletes this
 * device's FCM token entry from the user's Firestore document, signs out of Firebase Auth and
 * clears the stored session on the IO dispatcher.
 */
package app.config.viewmodel

import app.data.user.repo.ClearUserSessionCoroutine
import app.prefs.AppPreferences as GlobalDataSource
import app.repo.firestore.FailureLogListener
import app.repo.firestore.SuccessLogListener
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class LogoutAction(private val owner: ConfigFragment.LogoutHandler) : () -> Unit {
    override fun invoke() {
        owner.fragment.viewModel.currentUser.set(null)
        val user = owner.fragment.userData
        val repository = user.repository
        val userId = owner.fragment.userData.currentUser().userId
        val token = owner.fragment.globalDataSource.getString(GlobalDataSource.PrefKey.FcmToken) ?: ""
        // Remove this device's FCM token from the user's document
        val fields = HashMap<String, Any>()
        // The dotted key points at one entry inside the fcmToken map, and FieldValue.delete()
        // removes only that entry, leaving other tokens in place.
        fields["fcmToken.$token"] = FieldValue.delete()
        // Firestore update fails if the document does not exist; the listeners below only log
        // either outcome.
        val updateTask: Task<Void> = repository.collection.document(userId).update(fields)
        // Both result listeners run on the main thread.
        val executor: Executor = TaskExecutors.MAIN_THREAD
        updateTask.addOnSuccessListener(executor, SuccessLogListener<Void>(userId))
        updateTask.addOnFailureListener(executor, FailureLogListener(userId))
        // Runs right away, without waiting for the token removal to finish.
        FirebaseAuth.getInstance().signOut()
        // GlobalScope ties this work to no lifecycle, so it goes on after the fragment is gone.
        GlobalScope.launch(Dispatchers.IO) { ClearUserSessionCoroutine().clearUserSession() }
    }
}
