/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a location with the filters
 * the app uses (orderByChild, equalTo, limitToLast) and its value listeners.
 */
package com.google.firebase.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderBy;
    final String equalTo;
    final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, equalTo, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.add(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(this, listener);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && Objects.equals(equalTo, other.equalTo) && limitToLast == other.limitToLast;
    }

    /** The data here now: the children that pass the filters, ordered by the child's value, then key. */
    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(database, path);
        Object value = database.read(path);
        if (orderBy == null || !(value instanceof Map)) {
            return new DataSnapshot(ref, value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object v = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(orderBy) : null;
            if (equalTo == null || equalTo.equals(v == null ? null : String.valueOf(v))) {
                children.add(new AbstractMap.SimpleEntry<String, Object>(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        // ordered by the child's value, then key (keys are already in order)
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                return key(a).compareTo(key(b));
            }

            private String key(Map.Entry<String, Object> e) {
                Object v = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
                return (v == null ? "" : String.valueOf(v)) + "\u0000" + e.getKey();
            }
        });
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        TreeMap<String, Object> result = new TreeMap<>();
        List<String> order = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
            order.add(child.getKey());
        }
        return new DataSnapshot(ref, result.isEmpty() ? null : result, order);
    }
}
