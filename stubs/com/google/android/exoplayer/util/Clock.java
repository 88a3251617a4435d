// Stand-in for ExoPlayer r1's Clock (not served).
package com.google.android.exoplayer.util;

public interface Clock {

    /** Milliseconds since some fixed point. */
    long elapsedRealtime();
}
