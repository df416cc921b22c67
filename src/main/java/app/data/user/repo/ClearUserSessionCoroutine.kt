package app.data.user.repo

import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException

class ClearUserSessionCoroutine {

    /**
     * Must be called off the main thread. suspend alone does not switch threads, and on the main
     * looper this throws IOException.
     */
    suspend fun clearUserSession() {

        val pi = FirebaseInstanceId.getInstance()
        FirebaseInstanceId.d(pi.b)
        // Only the calls below are guarded. The call above has already run by the time this check
        // can throw.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IOException("MAIN_THREAD")
        } else {
            pi.a(pi.f_4.b())
            pi.q()
        }

    }



}
