/*
 * Handles the result of a document fetch made after sign-in. On success it reads the document's
 * group field, parses it with Gson as a JSON array of strings, and for an admin entry subscribes
 * this device to a messaging topic. The subscription outcome is logged and shown as a Toast
 * through the owner's activity.
 */
package app.setup.feature

import android.widget.Toast

import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import com.google.firebase.messaging.FirebaseMessaging

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import timber.log.Timber

class GroupTopicSubscriber<TResult>(val owner: AdvanceSetupActivity.SignInResultCallback) : OnCompleteListener<DocumentSnapshot> {
    /**
     * The subclass records ArrayList<String> as its type argument, so Gson can read the element
     * type at runtime.
     */
    class GroupListTypeToken : TypeToken<ArrayList<String>>()

    override fun onComplete(dataSnapshot: Task<DocumentSnapshot>) {
        Timber.d("LOGIN: ${dataSnapshot.isSuccessful}")
        /**
         * A failed fetch is only logged.
         */
        if (dataSnapshot.isSuccessful) {
            val gson = Gson()
            // Calling toString on a missing field gives the text null, which Gson parses to null;
            // the ?. below handles that case.
            val v = dataSnapshot.result?.get("group").toString()
            val list = gson.fromJson<ArrayList<String>>(v, GroupListTypeToken().type)
            list?.forEach {
                when(it) {
                    "admin" -> FirebaseMessaging.getInstance().subscribeToTopic("admin_group_internal")
                        .addOnCompleteListener(object : OnCompleteListener<Void> {
                            override fun onComplete(task: Task<Void>) {
                                // The task outcome picks the message text, and the Toast uses the
                                // base context of the owner's activity.
                                val message = if (!task.isSuccessful) {
                                    "Internal team campaigns subscription failed"
                                } else {
                                    "Subscribed to Internal team campaigns"
                                }
                                Timber.d("SubscribeToDevTopic: $message")
                                Toast.makeText(owner.activity.baseContext, message, Toast.LENGTH_SHORT).show()
                            }
                        })
                    else -> {}
                }
            }
        }
    }
}
