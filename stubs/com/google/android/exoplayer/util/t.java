// Stand-in for ExoPlayer r1's SystemClock (not served), under the name its caller uses.
package com.google.android.exoplayer.util;

public final class t implements c_2 {

    @Override
    public long a() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
