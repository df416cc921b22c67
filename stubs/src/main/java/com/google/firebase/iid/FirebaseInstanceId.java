// Stand-in for Firebase Instance ID (its backend cannot be reached, so the served client can neither register nor delete
// an id): one id per install, kept in the app's preferences; deleteInstanceId drops it, and the next getId makes a new one.
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(FirebaseApp.getInstance());
        return instance;
    }

    private SharedPreferences store() {
        return app.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
    }

    public synchronized String getId() {
        String id = store().getString("|S|id", null);
        if (id == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));
            id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
            store().edit().putString("|S|id", id).apply();
        }
        return id;
    }

    public synchronized void deleteInstanceId() throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) throw new IOException("MAIN_THREAD");
        store().edit().remove("|S|id").apply();
    }
}
