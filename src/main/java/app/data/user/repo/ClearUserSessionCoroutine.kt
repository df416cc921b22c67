/*
 * Deletes the Firebase instance ID, a blocking call, and throws IOException("MAIN_THREAD") on the
 * main looper.
 */
package app.data.user.repo

import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException

class ClearUserSessionCoroutine {

    /**
     * suspend does not move work off the caller's thread, so callers must already be off the main
     * thread.
     */
    suspend fun clearUserSession() {

        val pi = FirebaseInstanceId.getInstance()
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IOException("MAIN_THREAD")
        } else {
            pi.deleteInstanceId()
        }

    }



}
