// Stand-in for ExoPlayer r1's BandwidthMeter with its TransferListener methods (not served).
package com.google.android.exoplayer.upstream;

/**
 * No NO_ESTIMATE constant is declared here, unlike ExoPlayer r1, which names the -1.
 */
public interface BandwidthMeter {

    /** The bitrate estimate in bits per second, or -1 when there is none. */
    long getBitrateEstimate();

    /** A transfer starts. */
    void onTransferStart();

    /** Bytes of an open transfer arrived. */
    void onBytesTransferred(int bytesTransferred);

    /** A transfer ends. */
    void onTransferEnd();

    interface EventListener {

        /** A bandwidth sample: elapsed milliseconds, bytes and the new estimate. */
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
