package app.dash.ui

import android.widget.Toast
import com.zalnelia.calvono.ui.aadock.DashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import f.e.c.u.g

/**
 * Handles the sign-in task result. The activity is used only as the Toast context.
 */
class LoginTopicSubscriber(val dashActivity: DashActivity.SignInResultHandler)
    : OnCompleteListener<g> {

        override fun onComplete(it: Task<g>) {
            u.a.a.d.b("LOGIN: ${it.r()}")
            if (it.r()) {
                val obj = it.result

                // A null result prints as "null", which Gson parses to null, so nothing is
                // subscribed.
                val map = Gson().fromJson(obj?.a("group").toString(),
                    StringListTypeToken().type) as ArrayList<String>?

                map?.let {
                    for (i in map) {
                        // Only "admin" entries subscribe. A duplicated entry subscribes again and
                        // shows another toast.
                        if (i == "admin") {
                            FirebaseMessaging.getInstance().f_4.s(f.e.c.a0.j_2("admin_group_internal"))
                                .addOnCompleteListener(object : OnCompleteListener<Void> {
                                    // The toast reports both success and failure of the
                                    // subscription.
                                    override fun onComplete(task: Task<Void>) {
                                        var msg = "Subscribed to Internal team campaigns"
                                        if (!task.r()) {
                                            msg = "Internal team campaigns subscription failed"
                                        }
                                        u.a.a.d.b("SubscribeToDevTopic: $msg")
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
