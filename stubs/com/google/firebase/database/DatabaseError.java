/*
 * Stand-in for Firebase Realtime Database's DatabaseError (firebase-database): Google's servers
 * are not reachable here; the stand-in reports a failed HTTP read (I/O error or a status other
 * than 200) with it.
 */
package com.google.firebase.database;

public class DatabaseError {

    /** Codes of the real library that the stand-in's failures map to. */
    static final int NETWORK_ERROR = -24;
    static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message + " (code " + code + ")";
    }
}
