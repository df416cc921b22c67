// Stand-in for Cloud Storage for Firebase (firebase-storage is not served and its backend cannot be reached): objects are
// the files under the local folder named by the system property "blu.storage.dir", by their path in the bucket.
package com.google.firebase.storage;

import android.net.Uri;
import java.io.File;

public class FirebaseStorage {
    public static final String STORAGE_DIR_PROPERTY = "blu.storage.dir";

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    File root() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        return dir == null ? null : new File(dir);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Takes "gs://bucket/path" or a download URL "https://host/v0/b/bucket/o/path%2Fto%2Ffile". */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equals(uri.getScheme())) {
            String path = uri.getPath();
            return getReference(path == null ? "" : path);
        }
        String encoded = uri.getEncodedPath();
        int objects = encoded == null ? -1 : encoded.indexOf("/o/");
        if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && objects >= 0) {
            return getReference(Uri.decode(encoded.substring(objects + 3)));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
