package app.glide.request

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.tellato.LocationStatus
import com.zalnelia.calvono.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import f.e.a.b.b.a.e.a
import f.e.a.b.g.k.x
import f.e.a.b.n.h
import f.e.a.b.n.h0
import f.e.c.m.j_2
import l.b.c.e
import java.util.Objects

class GoogleSignInHelper {

    /**
     * Assigned by configureClient; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleSignInClient: a

    /**
     * The auth result reaches onLoginComplete through LoginResultListener, whether it succeeded or
     * failed.
     */
    fun firebaseAuthWithGoogle(account: GoogleSignInAccount, onLoginComplete: (h<f.e.c.m.d>) -> Unit) {
        val credential = j_2(account.h, null)
        val auth = FirebaseAuth.getInstance()

        (auth.d(credential) as h0<f.e.c.m.d>)
                .d(f.e.a.b.n.j_2.a, LoginResultListener(onLoginComplete))
    }

    fun configureClient(context: Context) {
        val signInOptions = GoogleSignInOptions.v //DEFAULT_SIGN_IN
        Objects.requireNonNull(signInOptions, "null reference")

        // build sign-in options from the defaults with our server client id
        val scopes = HashSet(signInOptions.g)
        val serverAuthCodeRequested = signInOptions.j
        val forceCodeForRefreshToken = signInOptions.k
        val currentServerClientId = signInOptions.l
        val account = signInOptions.h
        val hostedDomain = signInOptions.m
        val extensions = GoogleSignInOptions.Q(signInOptions.n)
        val logSessionId = signInOptions.o
        // Checked on the next line, so a blank resource string fails here.
        val serverClientId = context.getString(R.string.default_web_client_id)
        LocationStatus.checkNotEmpty(serverClientId)
        // A client id already in the defaults must equal the one from resources; otherwise
        // checkArgument fails with the message below.
        LocationStatus.checkArgument(currentServerClientId == null || currentServerClientId == serverClientId,
                "two different server client ids provided")
        scopes.add(GoogleSignInOptions.r)
        scopes.add(GoogleSignInOptions.q)
        // When the set holds GoogleSignInOptions.u, supersededScope is dropped so the two never go
        // in together.
        if (scopes.contains(GoogleSignInOptions.u)) {
            val supersededScope: Scope = GoogleSignInOptions.t
            if (scopes.contains(supersededScope)) {
                scopes.remove(supersededScope)
            }
        }
        // One more scope is added unless an account is set and the scope set is empty.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.s)
        }
        // Every value read above is carried over unchanged except the scopes and the server client
        // id.
        val options = GoogleSignInOptions(3, ArrayList(scopes), account, true, serverAuthCodeRequested,
                forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId)

        googleSignInClient = a(context, options)
    }

    fun handleSignInResult(data: Intent?, context: Context, onLoginComplete: (h<f.e.c.m.d>) -> Unit) {
        // A null intent counts as a failed result that carries Status.l.
        val signInResult = if (data == null) {
            f.e.a.b.b.a.e.b(null, Status.l)
        } else {
            val resultStatus = data.getParcelableExtra<Status>("googleSignInStatus")
            val resultAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
            // An account in the extras means success; without one the returned status is kept,
            // with Status.l when it is missing.
            if (resultAccount == null) {
                f.e.a.b.b.a.e.b(null, resultStatus ?: Status.l)
            } else {
                f.e.a.b.b.a.e.b(resultAccount, Status.j)
            }
        }
        val account = signInResult.g
        val task: h<GoogleSignInAccount>

        // Success needs both a passing status check and a non-null account; otherwise the task
        // fails with an exception built from the status.
        task = if (signInResult.f.P() && account != null) {
            x.e(account)
        } else {
            x.d(LocationStatus.exceptionFromStatus(signInResult.f))
        }

        try {
            val signInAccount = task.o(ApiException::class.java)

            // A null account skips Firebase sign-in, and onLoginComplete is then never called.
            if (signInAccount != null)
                firebaseAuthWithGoogle(signInAccount, onLoginComplete)
        } catch (e: ApiException) {
            Toast.makeText(context, "Google login fail, check you network and try again!", Toast.LENGTH_LONG).show()
            // The ApiException status code tells you more about what happened.
            u.a.a.d.d(e, "Google sign in failed " + e.f.g)
        }

    }

    fun startSignIn(context: Context, requestCode: Int) {
        // The client is rebuilt on every call, so googleSignInClient is always set before it is
        // read below.
        configureClient(context)
        val client = googleSignInClient
        val clientContext = client.a_4
        val signInIntent: Intent
        // Every branch builds its intent from the same options; the first and last then override
        // the intent action.
        when (f.e.a.b.b.a.e.h.a_4[client.f() - 1]) {
            1 -> {
                val options = client.d as GoogleSignInOptions
                f.e.a.b.b.a.e.c.g.a.a("getFallbackSignInIntent()")
                signInIntent = f.e.a.b.b.a.e.c.g.a(clientContext, options)
                signInIntent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
            }
            2 -> signInIntent = f.e.a.b.b.a.e.c.g.a(clientContext, client.d as GoogleSignInOptions)
            else -> {
                val options = client.d as GoogleSignInOptions
                f.e.a.b.b.a.e.c.g.a.a("getNoImplementationSignInIntent()")
                signInIntent = f.e.a.b.b.a.e.c.g.a(clientContext, options)
                signInIntent.action = "com.google.android.gms.auth.NO_IMPL"
            }
        }

        // parent context should be  FragmentActivity for sending intent to Google Sign In Process
        // must implement onActivityResult method to receive Google account
        (context as e).startActivityForResult(signInIntent, requestCode, null)
    }
}
