/*
 * Stand-in for Play In-App Review's ReviewManagerFactory (com.google.android.play:review): the
 * real manager asks the Play Store's review service, and this machine has no Play Store. So, as
 * the real library does without a Play Store, requestReviewFlow answers a failed task
 * (ReviewException PLAY_STORE_NOT_FOUND) and launchReviewFlow a completed one that shows nothing.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String packageName = appContext.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                Log.e("PlayCore", "ReviewService : requestInAppReview (" + packageName
                        + "): Play Store app is either not installed or not the official version");
                return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forResult(null);
            }
        };
    }
}
