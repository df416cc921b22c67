package app.config.viewmodel

import android.widget.Toast
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.firebase.messaging.FirebaseMessaging

class GroupTopicListener<TResult>(private val parent: ConfigFragment.LoginHandler) : f.e.a.b.n.d<f.e.c.u.g> {
    override fun a(task: f.e.a.b.n.h<f.e.c.u.g>) {
        val message = "LOGIN: " + task.r()
        u.a.a.d.b(message)
        if (task.r()) {
            // If n() gives null, toString yields the text "null" rather than throwing. If parsing
            // yields null, nothing is subscribed.
            val map = f.e.e.k_2().d<ArrayList<String>?>(
                task.n()?.a("group").toString(),
                StringListTypeToken().type
            )
            // Each "admin" entry sends its own subscription request, so duplicates repeat it.
            map?.forEach {
                if (it == "admin") {
                    FirebaseMessaging.a().f_4.s(f.e.c.a0.j_2("admin_group_internal"))
                        .c { task ->
                            val message = if (task.r()) {
                                "Subscribed to Internal team campaigns"
                            } else {
                                "Internal team campaigns subscription failed"
                            }
                            val logMessage = "SubscribeToDevTopic: $message"
                            u.a.a.d.b(logMessage)
                            // Expects the fragment to still be attached when the result arrives,
                            // because requireContext is used.
                            Toast.makeText(parent.fragment.requireContext(), message, Toast.LENGTH_SHORT)
                                .show()
                        }
                }
            }
        }
    }

    /**
     * Its type describes the expected ArrayList<String> to the parser.
     */
    class StringListTypeToken : f.e.e.c0.a<ArrayList<String>>()
}
