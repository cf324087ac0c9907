/*
 * Stand-in for Play In-App Review's ReviewException (com.google.android.play:review): there is no
 * Play Store here, so every review request fails with PLAY_STORE_NOT_FOUND (error code -1).
 */
package com.google.android.play.core.review;

public class ReviewException extends Exception {

    static final int PLAY_STORE_NOT_FOUND = -1;

    public ReviewException(int errorCode) {
        super("Review Error(" + errorCode + "): "
                + (errorCode == PLAY_STORE_NOT_FOUND ? "PLAY_STORE_NOT_FOUND" : "ERROR"));
    }
}
