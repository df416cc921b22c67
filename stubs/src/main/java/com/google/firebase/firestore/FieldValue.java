// Stand-in for Firestore's FieldValue (firebase-firestore is not served): the sentinel that removes a field on update or merge.
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }
}
