// Stand-in for ExoPlayer r1's BandwidthMeter with its TransferListener methods (not served),
// under the names its caller uses.
package com.google.android.exoplayer.upstream;

public interface c_2 {

    /** The bitrate estimate in bits per second, or -1 when there is none. */
    long a();

    /** A transfer starts. */
    void b();

    /** Bytes of an open transfer arrived. */
    void a(int bytesTransferred);

    /** A transfer ends. */
    void c();

    interface a_2 {

        /** A bandwidth sample: elapsed milliseconds, bytes and the new estimate. */
        void b(int elapsedMs, long bytes, long bitrate);
    }
}
