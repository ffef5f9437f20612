/*
 * Stand-in for the Cloud Firestore SDK: one document of com.google.firebase.LocalServer. Reads and
 * writes answer through a play-services Task whose listeners run on the main thread.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.LocalServer;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DocumentReference {
    private final String collection, id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        try {
            JsonObject documents = LocalServer.object(LocalServer.load(), Arrays.asList("firestore", collection), false);
            JsonObject document = documents == null || !documents.has(id) ? null : documents.getAsJsonObject(id);
            source.setResult(new DocumentSnapshot(document));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Sets one field of an existing document; a missing document fails, as on the server. */
    public Task<Void> update(String field, Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            JsonObject root = LocalServer.load();
            JsonObject document = LocalServer.object(root, Arrays.asList("firestore", collection, id), false);
            if (document == null) {
                // The SDK fails with a FirebaseFirestoreException of code NOT_FOUND, not
                // IllegalStateException.
                throw new IllegalStateException("NOT_FOUND: " + collection + "/" + id);
            }
            // Dots in field stay in one key here, unlike the SDK's nested field paths.
            document.add(field, LocalServer.GSON.toJsonTree(value));
            LocalServer.save(root);
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
