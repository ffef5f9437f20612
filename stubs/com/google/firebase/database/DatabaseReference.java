/*
 * Stand-in for the Firebase Realtime Database SDK: a path in the "database" tree of
 * com.google.firebase.LocalServer. Writes save the file and call, on the main thread, every
 * listener of this process registered on the written path or above it.
 */
package com.google.firebase.database;

import com.google.firebase.LocalServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    /**
     * Keyed by listener, so adding one listener at a second path moves it there, while the SDK
     * keeps it attached at both.
     */
    private static final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : name.split("/")) {
            if (!part.isEmpty()) childPath.add(part);
        }
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.put(listener, path);
        }
        notify(listener, path);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setValue(Object value) {
        write(value == null ? null : LocalServer.GSON.toJsonTree(value));
    }

    public void removeValue() {
        write(null);
    }

    private void write(JsonElement value) {
        try {
            JsonObject root = LocalServer.load();
            JsonObject parent = LocalServer.object(root, database(path.subList(0, path.size() - 1)), value != null);
            String key = path.get(path.size() - 1);
            if (parent != null) {
                if (value == null) parent.remove(key);
                else parent.add(key, value);
                LocalServer.save(root);
            }
        } catch (Exception e) {
            return;
        }
        List<Map.Entry<ValueEventListener, List<String>>> called;
        synchronized (listeners) {
            called = new ArrayList<>(listeners.entrySet());
        }
        for (Map.Entry<ValueEventListener, List<String>> entry : called) {
            List<String> registered = entry.getValue();
            // Only listeners at the written path or above are called, and always, even when the
            // value is unchanged; the SDK also calls listeners below it and skips unchanged data.
            if (registered.size() <= path.size() && path.subList(0, registered.size()).equals(registered)) {
                notify(entry.getKey(), registered);
            }
        }
    }

    private static List<String> database(List<String> path) {
        List<String> full = new ArrayList<>();
        full.add("database");
        full.addAll(path);
        return full;
    }

    private static void notify(ValueEventListener listener, List<String> path) {
        try {
            JsonObject parent = LocalServer.object(LocalServer.load(), database(path.subList(0, path.size() - 1)), false);
            JsonElement value = parent == null ? null : parent.get(path.get(path.size() - 1));
            LocalServer.onMain(listener::onDataChange, new DataSnapshot(value));
        } catch (Exception e) {
            LocalServer.onMain(listener::onCancelled, new DatabaseError());
        }
    }
}
