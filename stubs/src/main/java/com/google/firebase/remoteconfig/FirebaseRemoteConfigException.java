// Stand-in for Remote Config's FirebaseRemoteConfigException (the Remote Config backend cannot be reached; see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
