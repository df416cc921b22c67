// Stand-in for Cloud Firestore (firebase-firestore is not served and its backend cannot be reached): the documents are
// held in this process, keyed by path; writes notify the snapshot listeners of the document on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    synchronized DocumentSnapshot snapshot(DocumentReference reference) {
        Map<String, Object> data = documents.get(reference.getPath());
        return new DocumentSnapshot(reference, data == null ? null : Documents.copy(data));
    }

    synchronized void write(DocumentReference reference, Map<String, Object> data) {
        if (data == null) documents.remove(reference.getPath());
        else documents.put(reference.getPath(), data);
        List<EventListener<DocumentSnapshot>> current = listeners.get(reference.getPath());
        if (current == null) return;
        DocumentSnapshot snapshot = snapshot(reference);
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(current)) deliver(listener, snapshot);
    }

    synchronized ListenerRegistration listen(DocumentReference reference, EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> current = listeners.get(reference.getPath());
        if (current == null) listeners.put(reference.getPath(), current = new ArrayList<>());
        current.add(listener);
        deliver(listener, snapshot(reference));
        final List<EventListener<DocumentSnapshot>> registered = current;
        return () -> {
            synchronized (FirebaseFirestore.this) {
                registered.remove(listener);
            }
        };
    }

    private void deliver(EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseFirestore.this) {
                List<EventListener<DocumentSnapshot>> current = listeners.get(snapshot.getReference().getPath());
                if (current == null || !current.contains(listener)) return;
            }
            listener.onEvent(snapshot, null);
        });
    }
}
