// Stand-in for ExoPlayer r1's Clock (not served), under the name its caller uses.
package com.google.android.exoplayer.util;

public interface c_2 {

    /** Milliseconds since some fixed point. */
    long a();
}
