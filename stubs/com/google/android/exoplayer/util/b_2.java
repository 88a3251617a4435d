// Stand-in for ExoPlayer r1's Assertions (not served), under the name its caller uses.
package com.google.android.exoplayer.util;

public final class b_2 {

    private b_2() {
    }

    /** Throws IllegalStateException when the state does not hold. */
    public static void b(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
