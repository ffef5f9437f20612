/* Stand-in for the Firebase Realtime Database SDK: a value read from com.google.firebase.LocalServer. */
package com.google.firebase.database;

import com.google.firebase.LocalServer;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    public <T> T getValue(Class<T> type) {
        // Gson fills fields directly, unlike the SDK's getter and setter mapping.
        return exists() ? LocalServer.GSON.fromJson(value, type) : null;
    }

    public <T> T getValue(GenericTypeIndicator<T> type) {
        return exists() ? LocalServer.GSON.fromJson(value, type.getType()) : null;
    }
}
