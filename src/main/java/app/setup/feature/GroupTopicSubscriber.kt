package app.setup.feature

import android.widget.Toast

import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import com.google.firebase.messaging.FirebaseMessaging

import f.e.a.b.n.d
import f.e.a.b.n.h
import f.e.c.a0.j_2
import f.e.c.u.g

import java.util.ArrayList

class GroupTopicSubscriber<TResult>(val owner: AdvanceSetupActivity.SignInResultCallback) : d<g> {
    class GroupListTypeToken : f.e.e.c0.a<ArrayList<String>>()

    /**
     * Completion callback; the group list is read only when r() is true.
     */
    override fun a(dataSnapshot: h<g>) {
        u.a.a.d.b("LOGIN: ${dataSnapshot.r()}")
        if (dataSnapshot.r()) {
            val gson = f.e.e.k_2()
            // If n() is null, the safe call yields null and toString() turns that into the text
            // "null".
            val v = dataSnapshot.n()?.a<String>("group").toString()
            val list = gson.d<ArrayList<String>>(v, GroupListTypeToken().type)
            list?.forEach {
                // Only the "admin" entry subscribes to a topic; any other group name is ignored.
                when(it) {
                    "admin" -> FirebaseMessaging.getInstance().f_4.s(j_2("admin_group_internal"))
                        .c(object : d<Void> {
                            override fun a(task: h<Void>) {
                                val message = if (!task.r()) {
                                    "Internal team campaigns subscription failed"
                                } else {
                                    "Subscribed to Internal team campaigns"
                                }
                                u.a.a.d.b("SubscribeToDevTopic: $message")
                                // A toast is shown for both outcomes, using the owner activity's
                                // base context.
                                Toast.makeText(owner.activity.baseContext, message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }
            }
        }
    }
}
