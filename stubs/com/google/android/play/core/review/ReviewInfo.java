/*
 * Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review): a ReviewInfo
 * comes from the Play Store, which this machine lacks, so the stand-in never makes one.
 */
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
