/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the data at a location at one
 * moment, a copy that later writes don't change.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;
    private final List<String> order;

    DataSnapshot(DatabaseReference ref, Object value) {
        this(ref, value, null);
    }

    DataSnapshot(DatabaseReference ref, Object value, List<String> order) {
        this.ref = ref;
        this.value = value;
        this.order = order;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    /** The children, in the query's order (by key for a plain location). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Keys sort as text here, so "10" comes before "2"; the library puts integer keys
            // first, in numeric order.
            for (Object key : order != null ? order : new ArrayList<Object>(map.keySet())) {
                children.add(new DataSnapshot(ref.child(String.valueOf(key)), map.get(key)));
            }
        }
        return children;
    }

    /** The data: a Map for a node, else String, Long, Double or Boolean; null where nothing is. */
    public Object getValue() {
        return FirebaseDatabase.toTree(value);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }
}
