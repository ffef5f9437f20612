/* Stand-in for the Cloud Firestore SDK: a document read from com.google.firebase.LocalServer. */
package com.google.firebase.firestore;

import com.google.firebase.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DocumentSnapshot {
    private final JsonObject document;

    DocumentSnapshot(JsonObject document) {
        this.document = document;
    }

    public boolean exists() {
        return document != null;
    }

    public <T> T toObject(Class<T> type) {
        return document == null ? null : LocalServer.GSON.fromJson(document, type);
    }

    public Map<String, Object> getData() {
        // Gson gives every number as a Double; the SDK gives whole numbers as Long.
        return document == null ? null : LocalServer.GSON.fromJson(document, new TypeToken<Map<String, Object>>() {}.getType());
    }
}
