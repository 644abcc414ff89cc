package com.google.firebase.database;

import java.util.Map;

/** Stand-in for Firebase Realtime Database's DatabaseReference: reads and writes one path of the local tree. */
public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        final String[] segments = FirebaseDatabase.segments(path);
        return segments.length == 0 ? null : segments[segments.length - 1];
    }

    /** Writes the value (an app object, map, list, string, number or boolean); null removes the path. */
    public void setValue(Object value) {
        database.set(path, FirebaseDatabase.toJson(value));
    }

    public void updateChildren(Map<String, Object> children) {
        database.update(path, children);
    }
}
