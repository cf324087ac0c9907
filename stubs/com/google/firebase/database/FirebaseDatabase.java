/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database): the real one
 * keeps a live connection to Google's servers. Here a database is its URL, and a reference reads
 * <url>/<path>.json over plain HTTP (the Firebase REST form), served by stubs/dataserver.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    final String url;

    private FirebaseDatabase(String url) {
        // "http://host/firebase/" and "http://host/firebase" name the same database
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The database at the given URL (one instance per URL). */
    public static synchronized FirebaseDatabase getInstance(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Can't pass null or empty URL to FirebaseDatabase.getInstance()");
        }
        FirebaseDatabase database = instances.get(url);
        if (database == null) {
            database = new FirebaseDatabase(url);
            instances.put(url, database);
        }
        return database;
    }

    /** A reference to the node at the given slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
