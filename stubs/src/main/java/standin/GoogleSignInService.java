// Stand-in for the Google sign-in service (a sign-in service that cannot be had here): answers the sign-in Intent as the
// Google sign-in screen would, with the account of the given e-mail and name and an unsigned ID token carrying them.
package standin;

import android.content.Intent;
import android.util.Base64;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInService {
    private GoogleSignInService() {
    }

    public static Intent signInResult(String email, String displayName) {
        String id = Integer.toString(Math.abs(email.hashCode()));
        String claims;
        try {
            claims = new JSONObject().put("sub", id).put("email", email).put("name", displayName).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, idToken, email, displayName, null, null, null,
                Long.MAX_VALUE / 1000, id, Collections.<Scope>emptySet());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
