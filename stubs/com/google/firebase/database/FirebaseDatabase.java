/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not served here):
 * one in-memory tree of nodes (maps by key) and leaves (String, Long, Double, Boolean). Writes go into the
 * tree at once; value listeners get the current data when added and again whenever the data they watch
 * changes, on the main thread, as the library delivers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Stand-in only: an empty tree and no listeners, as a fresh database (for tests). */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return toTree(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object tree = toTree(value);
        if (path.isEmpty()) {
            root.clear();
            // A leaf written at the root is dropped and leaves the tree empty in this stub, unlike
            // the library, which stores a leaf value at the root.
            if (tree instanceof Map) {
                root.putAll((Map<String, Object>) tree);
            }
        } else {
            List<TreeMap<String, Object>> nodes = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                nodes.add(node);
                Object next = node.get(key);
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (TreeMap<String, Object>) next;
            }
            nodes.add(node);
            String last = path.get(path.size() - 1);
            if (tree == null) {
                node.remove(last);
            } else {
                node.put(last, tree);
            }
            // no empty nodes: a node left without children goes too
            for (int i = nodes.size() - 1; i > 0 && nodes.get(i).isEmpty(); i--) {
                nodes.get(i - 1).remove(path.get(i - 1));
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            DataSnapshot snapshot = registration.query.snapshot();
            if (!Objects.equals(snapshot.getValue(), registration.last)) {
                registration.last = snapshot.getValue();
                deliver(registration, snapshot);
            }
        }
    }

    synchronized void add(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        DataSnapshot snapshot = query.snapshot();
        registration.last = snapshot.getValue();
        deliver(registration, snapshot);
    }

    /** Removes the listener from that query (the same location and filters) only. */
    synchronized void remove(Query query, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.query.sameAs(query)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private void deliver(final Registration registration, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** A deep copy, maps as TreeMaps; beans through Gson, as the library maps them. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? (Object) ((Number) value).longValue() : (Object) d;
        }
        if (value instanceof Map) {
            // Keys sort here as plain strings, so "10" comes before "9". The library puts keys
            // that parse as 32-bit integers first, in numeric order, so getChildren gives such
            // children in a different order.
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // A list becomes a node keyed "0", "1", ... and always reads back as a Map in this stub.
        // The library's getValue gives a List when the children's keys are mostly sequential
        // integers.
        if (value instanceof List) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                map.put(String.valueOf(i), ((List<?>) value).get(i));
            }
            return toTree(map);
        }
        JsonElement json = value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value);
        return toTree(new Gson().fromJson(json, Object.class));
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;
        boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
