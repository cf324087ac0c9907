/*
 * Stand-in for Google Play services Tasks' Task (play-services-tasks): Google Play services are
 * not available here. The stand-in tasks are made complete (see Tasks); a completion listener is
 * called on the main thread, as the real one is.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result of a successful task; throws for a failed one. */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
