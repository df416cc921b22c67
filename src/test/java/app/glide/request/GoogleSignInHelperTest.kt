package app.glide.request

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.GoogleSignInService

@RunWith(RobolectricTestRunner::class)
class GoogleSignInHelperTest {

    @Test
    fun signInResultSignsTheUserIntoFirebase() {
        FirebaseAuth.getInstance().signOut()
        var result: Task<AuthResult>? = null
        GoogleSignInHelper().handleSignInResult(
            GoogleSignInService.signInResult("rider@mail.example", "Rider One"),
            RuntimeEnvironment.getApplication()
        ) { result = it }
        ShadowLooper.idleMainLooper()

        assertTrue(result!!.isSuccessful)
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("rider@mail.example", user.email)
        assertEquals("Rider One", user.displayName)
    }

    @Test
    fun resultWithoutAccountSignsNobodyIn() {
        FirebaseAuth.getInstance().signOut()
        var called = false
        GoogleSignInHelper().handleSignInResult(Intent(), RuntimeEnvironment.getApplication()) { called = true }
        ShadowLooper.idleMainLooper()

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(!called)
    }
}
