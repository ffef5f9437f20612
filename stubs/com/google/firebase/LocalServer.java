/*
 * Stand-in for Google's Firebase servers (Realtime Database and Cloud Firestore), which cannot be
 * reached here. The server's data lives in one JSON file named by the system property
 * "firebase.data": {"database": {...realtime tree...}, "firestore": {collection: {id: {...}}}}.
 * Every read loads the file and every write saves it.
 */
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

public final class LocalServer {
    public static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LocalServer() {}

    private static File file() {
        return new File(System.getProperty("firebase.data", "firebase-data.json"));
    }

    public static synchronized JsonObject load() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static synchronized void save(JsonObject root) throws IOException {
        Files.write(file().toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    /** The object under root at the given path, made on the way when create is true; null when missing. */
    public static JsonObject object(JsonObject root, List<String> path, boolean create) {
        JsonObject node = root;
        for (String key : path) {
            JsonElement child = node.get(key);
            if (child == null || !child.isJsonObject()) {
                if (!create) return null;
                child = new JsonObject();
                node.add(key, child);
            }
            node = child.getAsJsonObject();
        }
        return node;
    }

    public static <T> void onMain(Consumer<T> call, T value) {
        MAIN.post(() -> call.accept(value));
    }
}
