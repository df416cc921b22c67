// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (firebase-auth is not served).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthInvalidCredentialsException(String code, String detailMessage) {
        super(detailMessage);
        errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
