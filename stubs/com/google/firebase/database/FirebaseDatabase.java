package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one local JSON
 * tree. Its first content is the JSON file named by the system property {@value #CONTENT_PROPERTY}
 * (else an empty tree); with persistence enabled it is kept in the app's files dir and read back
 * from there. Values map to and from the app's classes through Gson, by field name. Listeners are
 * called on the main thread, when added and whenever their data changes.
 */
public class FirebaseDatabase {
    public static final String CONTENT_PROPERTY = "firebase.database.json";
    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private boolean persistenceEnabled;
    private JsonObject root;
    private long lastPushTime;
    private int pushCount;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Firebase throws if persistence is changed after the instance has been used; here the flag
     * can change at any time, and it takes effect at the next save or at the next load of the
     * tree.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static File savedFile() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "firebase-database.json");
    }

    private JsonObject root() {
        if (root == null) {
            final String content = System.getProperty(CONTENT_PROPERTY);
            final File file = persistenceEnabled && savedFile().exists() ? savedFile()
                    : content != null ? new File(content) : null;
            root = new JsonObject();
            if (file != null) {
                try (Reader reader = new FileReader(file)) {
                    root = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return root;
    }

    static String[] segments(String path) {
        final String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    synchronized JsonElement get(String path) {
        JsonElement node = root();
        for (String segment : segments(path)) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
            if (node == null) {
                return null;
            }
        }
        return node.isJsonNull() ? null : node.deepCopy();
    }

    /** Writes value at path (null removes it), then saves the tree and tells the listeners whose data changed. */
    synchronized void set(String path, JsonElement value) {
        final String[] segments = segments(path);
        if (segments.length == 0) {
            // A value that is not an object leaves an empty tree here, whereas Firebase stores it
            // at the root.
            root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject parent = root();
            for (int i = 0; i < segments.length - 1; i++) {
                JsonElement child = parent.get(segments[i]);
                if (child == null || !child.isJsonObject()) {
                    if (value == null || value.isJsonNull()) {
                        return;
                    }
                    child = new JsonObject();
                    parent.add(segments[i], child);
                }
                parent = child.getAsJsonObject();
            }
            if (value == null || value.isJsonNull()) {
                parent.remove(segments[segments.length - 1]);
            } else {
                parent.add(segments[segments.length - 1], value);
            }
        }
        save();
        for (Registration registration : new ArrayList<>(registrations)) {
            deliver(registration, false);
        }
    }

    private void save() {
        if (!persistenceEnabled) {
            return;
        }
        try (Writer writer = new FileWriter(savedFile())) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the database", e);
        }
    }

    /** A push key: time-ordered, so children added later sort after earlier ones. */
    synchronized String pushKey() {
        final long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // Unlike Firebase's 20-character push IDs with random characters, this key is a dash, the
        // milliseconds padded to 13 digits and a per-millisecond counter padded to 4; for example,
        // a second push at millisecond 42 gives -00000000000420001.
        return String.format("-%013d%04d", now, pushCount);
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        final Registration registration = new Registration(query, listener, once);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, true);
    }

    /**
     * The listener is removed from every query it was added to, whereas Firebase removes it only
     * from the query the call was made on.
     */
    synchronized void removeListener(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private void deliver(Registration registration, boolean always) {
        final DataSnapshot snapshot = registration.query.snapshot();
        final JsonElement value = snapshot.json();
        if (!always && (value == null ? registration.last == null : value.equals(registration.last))) {
            return;
        }
        registration.last = value;
        mainThread.post(() -> {
            if (registration.once || registrations.contains(registration)) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        JsonElement last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static JsonElement toJson(Object value) {
        return value == null ? null : GSON.toJsonTree(value);
    }

    /**
     * Each child is a separate write that saves and notifies listeners in turn, whereas Firebase
     * applies the whole update atomically with a single event.
     */
    void update(String path, Map<String, Object> children) {
        for (Map.Entry<String, Object> child : children.entrySet()) {
            set(path + "/" + child.getKey(), toJson(child.getValue()));
        }
    }
}
