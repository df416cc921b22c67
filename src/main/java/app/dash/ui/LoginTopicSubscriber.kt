/*
 * Handles a completed Firestore document read at sign-in. On success it reads the document's group
 * field and parses it with Gson as a list of strings. For each entry equal to admin, it subscribes
 * the device to a Firebase Messaging topic. The subscription result is logged and shown as a short
 * toast through the callback's activity. A failed read only logs its status.
 */
package app.dash.ui

import android.widget.Toast
import com.zalnelia.calvono.ui.aadock.DashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber

class LoginTopicSubscriber(val dashActivity: DashActivity.SignInCallback)
    : OnCompleteListener<DocumentSnapshot> {

        override fun onComplete(it: Task<DocumentSnapshot>) {
            Timber.d("LOGIN: ${it.isSuccessful}")
            if (it.isSuccessful) {
                val obj = it.result

                // When the document or field is missing, toString yields the text null, which Gson
                // parses to a null list, so the let block is skipped.
                val map = Gson().fromJson(obj?.get("group").toString(),
                    StringListTypeToken().type) as ArrayList<String>?

                map?.let {
                    // Duplicate admin entries each start another subscription and toast.
                    for (i in map) {
                        if (i == "admin") {
                            FirebaseMessaging.getInstance().subscribeToTopic("admin_group_internal")
                                .addOnCompleteListener(object : OnCompleteListener<Void> {
                                    override fun onComplete(task: Task<Void>) {
                                        var msg = "Subscribed to Internal team campaigns"
                                        if (!task.isSuccessful) {
                                            msg = "Internal team campaigns subscription failed"
                                        }
                                        Timber.d("SubscribeToDevTopic: $msg")
                                        Toast.makeText(
                                            dashActivity.activity.baseContext,
                                            msg,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }
