/*
 * Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database): Google's
 * servers are not reachable here; the stand-in database calls it with data read over HTTP.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
