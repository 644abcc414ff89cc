package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Stand-in for Firebase Realtime Database's Query: a path, optionally filtered to the children whose child orderBy equals a value. */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    /**
     * Children here keep the tree's order, whereas Firebase sorts them by this child's value.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    DataSnapshot snapshot() {
        JsonElement value = database.get(path);
        if (equalTo != null && value != null && value.isJsonObject()) {
            final JsonObject matching = new JsonObject();
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                final JsonElement field = child.getValue().isJsonObject()
                        ? child.getValue().getAsJsonObject().get(orderBy) : null;
                // Any primitive matches by its string form, so the number 5 matches "5"; Firebase
                // compares typed values and would not match them.
                if (field != null && field.isJsonPrimitive() && equalTo.equals(field.getAsString())) {
                    matching.add(child.getKey(), child.getValue());
                }
            }
            value = matching.size() == 0 ? null : matching;
        }
        final String[] segments = FirebaseDatabase.segments(path);
        return new DataSnapshot(segments.length == 0 ? null : segments[segments.length - 1], value);
    }
}
