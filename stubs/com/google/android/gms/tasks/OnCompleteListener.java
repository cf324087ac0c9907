/*
 * Stand-in for Google Play services Tasks' OnCompleteListener (play-services-tasks): Google Play
 * services are not available here; the stand-in Task calls it when it is complete.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
