/*
 * Handles the result of reading a user's Firestore document at login. On success it parses the
 * "group" field as a JSON list of strings. For each "admin" entry it subscribes this device to the
 * internal admin FCM topic, then logs the outcome and shows it in a toast.
 */
package app.config.viewmodel

import android.widget.Toast
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class GroupTopicListener<TResult>(private val parent: ConfigFragment.LoginHandler) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        val message = "LOGIN: " + task.isSuccessful
        Timber.d(message)
        if (task.isSuccessful) {
            // The field is turned into text and parsed by Gson. A missing result or field gives
            // the text "null", which Gson parses to null, so nothing is subscribed.
            val map = Gson().fromJson<ArrayList<String>?>(
                task.result?.get("group").toString(),
                StringListTypeToken().type
            )
            // Each "admin" entry starts its own subscribe call, so duplicate entries subscribe and
            // toast more than once.
            map?.forEach {
                if (it == "admin") {
                    FirebaseMessaging.getInstance().subscribeToTopic("admin_group_internal")
                        .addOnCompleteListener { task ->
                            val message = if (task.isSuccessful) {
                                "Subscribed to Internal team campaigns"
                            } else {
                                "Internal team campaigns subscription failed"
                            }
                            val logMessage = "SubscribeToDevTopic: $message"
                            Timber.d(logMessage)
                            // requireContext throws if the fragment is no longer attached when the
                            // subscription finishes.
                            Toast.makeText(parent.fragment.requireContext(), message, Toast.LENGTH_SHORT)
                                .show()
                        }
                }
            }
        }
    }

    /**
     * A subclass lets Gson read the generic ArrayList<String> type at runtime despite type
     * erasure.
     */
    class StringListTypeToken : TypeToken<ArrayList<String>>()
}
