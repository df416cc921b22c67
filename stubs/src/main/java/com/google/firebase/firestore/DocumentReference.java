// Stand-in for Firestore's DocumentReference (firebase-firestore is not served): set, merge, update, get and delete of one
// document held by the stand-in FirebaseFirestore; each returns a completed Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> values;
        try {
            values = Documents.toMap(data);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        synchronized (firestore) {
            Map<String, Object> stored = firestore.documents.get(path);
            if (options == null || !options.merge || stored == null) {
                stored = new HashMap<>();
            } else {
                stored = Documents.copy(stored);
            }
            if (options != null && options.fieldMask != null) {
                for (FieldPath field : options.fieldMask) {
                    Object value = Documents.get(values, field.segments);
                    if (value == null && !Documents.contains(values, field.segments)) {
                        return Tasks.forException(new IllegalArgumentException(
                                "Field '" + field + "' is specified in your field mask but not in your input data."));
                    }
                    Documents.put(stored, field.segments, value);
                }
            } else {
                Documents.merge(stored, values);
            }
            firestore.write(this, stored);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Object> stored = firestore.documents.get(path);
            if (stored == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            stored = Documents.copy(stored);
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Documents.put(stored, FieldPath.fromDotSeparatedPath(entry.getKey()).segments, Documents.toValue(entry.getValue()));
            }
            firestore.write(this, stored);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshot(this));
    }

    public Task<Void> delete() {
        firestore.write(this, null);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
