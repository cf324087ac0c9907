/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database): the real one
 * syncs with Google's servers. Here adding a value listener reads <database url>/<path>.json once
 * over HTTP on a background thread and calls the listener back on the main thread, with a
 * DataSnapshot of the JSON or, on an I/O error or a status other than 200, with a DatabaseError.
 * (No server pushes changes here, so a listener hears exactly one answer.)
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONTokener;

public class DatabaseReference {

    private static final ExecutorService network = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-database");
        thread.setDaemon(true);
        return thread;
    });

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        this.path = p;
    }

    /** Reads this node and reports it to the listener on the main thread; returns the listener. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        network.execute(() -> {
            DataSnapshot snapshot = null;
            DatabaseError error = null;
            try {
                snapshot = read();
            } catch (IOException e) {
                error = new DatabaseError(DatabaseError.NETWORK_ERROR, "Reading " + url() + " failed: " + e);
            } catch (JSONException e) {
                error = new DatabaseError(DatabaseError.UNAVAILABLE, "Reading " + url() + " gave no JSON: " + e.getMessage());
            }
            final DataSnapshot result = snapshot;
            final DatabaseError failure = error;
            mainThread.post(() -> {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(result);
                }
            });
        });
        return listener;
    }

    private String url() {
        return database.url + "/" + path + ".json";
    }

    private DataSnapshot read() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP status " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
            // The REST answer for a missing node is "null": a snapshot that does not exist
            Object json = text.isEmpty() ? null : new JSONTokener(text).nextValue();
            String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
            return new DataSnapshot(key, DataSnapshot.fromJson(json));
        } finally {
            connection.disconnect();
        }
    }
}
