// Stand-in for Firebase Authentication (firebase-auth is not served and its backend cannot be reached): signing in with a
// Google credential reads the user from the ID token's claims (sub, email, name, picture) and makes it the current user
// of this process; signOut clears it.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!(credential instanceof GoogleAuthCredential) || ((GoogleAuthCredential) credential).getIdToken() == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        JSONObject claims;
        try {
            String[] parts = ((GoogleAuthCredential) credential).getIdToken().split("\\.");
            claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            if (!claims.has("sub")) throw new JSONException("no subject");
        } catch (JSONException | IllegalArgumentException | ArrayIndexOutOfBoundsException | java.io.UnsupportedEncodingException e) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        String picture = claims.optString("picture", null);
        final FirebaseUser user = new FirebaseUser(claims.optString("sub"), claims.optString("email", null),
                claims.optString("name", null), picture == null ? null : Uri.parse(picture));
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
