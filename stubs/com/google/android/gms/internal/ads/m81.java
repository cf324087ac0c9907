/*
 * Stand-in for m81, a class that the R8 shrinker generated and placed in play-services-ads'
 * obfuscated package: it holds outlined string concatenations (m: a + b, u: a + b + c), which
 * FlyabilityTextGenerator and TypeSwitchAdapter call. Not a public library API; kept under the
 * name used.
 */
package com.google.android.gms.internal.ads;

public final class m81 {

    private m81() {
    }

    public static String m(String a, String b) {
        return a + b;
    }

    public static String u(String a, String b, String c) {
        return a + b + c;
    }
}
