// Stand-in for ExoPlayer r1's Assertions (not served).
package com.google.android.exoplayer.util;

public final class Assertions {

    private Assertions() {
    }

    /** Throws IllegalStateException when the state does not hold. */
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
