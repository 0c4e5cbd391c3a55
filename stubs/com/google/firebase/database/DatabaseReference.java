/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a location in the tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, 0);
    }

    /** The location below this one; the path may hold several keys joined by "/". */
    public DatabaseReference child(String pathString) {
        // Keys go unchecked here; the library rejects ".", "#", "$", "[" and "]".
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** Writes the value here (a leaf, a map or a bean); null removes what is here. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** The last key of the location; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
