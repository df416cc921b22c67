// Stand-in for Firestore's DocumentSnapshot (firebase-firestore is not served): a copy of one document's fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public boolean contains(String field) {
        return data != null && Documents.contains(data, FieldPath.fromDotSeparatedPath(field).segments);
    }

    public Object get(String field) {
        return data == null ? null : Documents.get(data, FieldPath.fromDotSeparatedPath(field).segments);
    }

    public String getString(String field) {
        return (String) get(field);
    }
}
