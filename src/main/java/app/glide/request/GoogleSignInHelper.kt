/*
 * Drives a Google sign-in and hands the resulting account to Firebase Auth. startSignIn first
 * calls configureClient to build googleSignInClient, then launches the sign-in screen from the
 * activity. The activity's result intent goes to handleSignInResult, which rebuilds the sign-in
 * result from the intent extras and turns it into a Task. On success, firebaseAuthWithGoogle
 * exchanges the account's ID token for a Firebase credential and passes the Firebase task to
 * onLoginComplete on the main thread. If the Google step fails, a toast is shown, the error is
 * logged and the callback is never called.
 */
package app.glide.request

import com.google.android.gms.common.api.Scope
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalnelia.calvono.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.common.internal.Preconditions as LocationStatus
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import timber.log.Timber
import java.util.Objects

class GoogleSignInHelper {

    /**
     * Assigned only by configureClient; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleSignInClient: GoogleSignInClient

    fun firebaseAuthWithGoogle(account: GoogleSignInAccount, onLoginComplete: (Task<AuthResult>) -> Unit) {
        // The second argument is the access token, left null, so the credential rests only on the
        // ID token that configureClient's requestIdToken makes the account carry.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        val auth = FirebaseAuth.getInstance()

        // Runs on the main thread for both success and failure, so onLoginComplete must check the
        // task's outcome itself.
        auth.signInWithCredential(credential)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, LoginResultListener(onLoginComplete))
    }

    fun configureClient(context: Context) {
        val signInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN //DEFAULT_SIGN_IN
        Objects.requireNonNull(signInOptions, "null reference")

        // build sign-in options from the defaults with our server client id
        val currentServerClientId = signInOptions.serverClientId
        val serverClientId = context.getString(R.string.default_web_client_id)
        LocationStatus.checkNotEmpty(serverClientId)
        // Passes when the defaults carry no server client id or the same one; a different id
        // throws IllegalArgumentException.
        LocationStatus.checkArgument(currentServerClientId == null || currentServerClientId == serverClientId,
                "two different server client ids provided")
        val options = GoogleSignInOptions.Builder(signInOptions)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build()

        // Replaces any earlier client, since startSignIn calls this on every sign-in.
        googleSignInClient = GoogleSignIn.getClient(context, options)
    }

    fun handleSignInResult(data: Intent?, context: Context, onLoginComplete: (Task<AuthResult>) -> Unit) {
        // Three cases: a null intent gives RESULT_INTERNAL_ERROR; an intent with no account gives
        // its stored status, or RESULT_INTERNAL_ERROR if none is stored; an intent with an account
        // counts as RESULT_SUCCESS whatever status it stores.
        val signInResult = if (data == null) {
            GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
        } else {
            val resultStatus = data.getParcelableExtra<Status>("googleSignInStatus")
            val resultAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
            if (resultAccount == null) {
                GoogleSignInResult(null, resultStatus ?: Status.RESULT_INTERNAL_ERROR)
            } else {
                GoogleSignInResult(resultAccount, Status.RESULT_SUCCESS)
            }
        }
        val account = signInResult.signInAccount
        val task: Task<GoogleSignInAccount>

        // Both the success status and a non-null account are needed; otherwise the status becomes
        // an ApiException inside a failed task.
        task = if (signInResult.status.isSuccess && account != null) {
            Tasks.forResult(account)
        } else {
            Tasks.forException(ApiExceptionUtil.fromStatus(signInResult.status))
        }

        try {
            // With ApiException passed, getResult rethrows the task's ApiException directly, so
            // every failed result lands in the catch block below.
            val signInAccount = task.getResult(ApiException::class.java)

            if (signInAccount != null)
                firebaseAuthWithGoogle(signInAccount, onLoginComplete)
        } catch (e: ApiException) {
            // The failure path ends here, and onLoginComplete is not called.
            Toast.makeText(context, "Google login fail, check you network and try again!", Toast.LENGTH_LONG).show()
            // The ApiException status code tells you more about what happened.
            Timber.e(e, "Google sign in failed " + e.statusCode)
        }

    }

    /**
     * The context is cast to AppCompatActivity, so any other context, such as an Application,
     * throws ClassCastException; the result reaches that activity with requestCode.
     */
    fun startSignIn(context: Context, requestCode: Int) {
        configureClient(context)
        val client = googleSignInClient
        val signInIntent: Intent
        signInIntent = client.signInIntent

        // parent context should be  FragmentActivity for sending intent to Google Sign In Process
        // must implement onActivityResult method to receive Google account
        (context as AppCompatActivity).startActivityForResult(signInIntent, requestCode, null)
    }
}
