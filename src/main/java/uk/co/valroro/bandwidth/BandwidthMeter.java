/*
 * Estimates download bitrate from transfer callbacks and also watches for stalled transfers.
 * Overlapping transfers share one timed sample, and each transfer end closes that sample and feeds
 * its bits per second into a weighted sliding median. Per-transfer chunk counters are cleared at
 * each start and read by the stall check that runs at every end.
 */
package uk.co.valroro.bandwidth;

import android.os.Handler;

import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.Clock;
import com.google.android.exoplayer.util.SlidingPercentile;
import com.google.android.exoplayer.util.SystemClock;

import uk.co.valroro.logging.Logger;

public final class BandwidthMeter implements com.google.android.exoplayer.upstream.BandwidthMeter {

  private final Clock clock;
  private final Handler eventHandler;
  private final EventListener listener;
  private final SlidingPercentile percentiles;
  private StallListener stallListener;

  private long bitrateEstimate;
  private long sampleStartTime;
  private long sampleBytesTransferred;

  private int streamCount;

  public interface StallListener {
    void onStalled();
  }

  /**
   * With no handler or listener, samples are still computed but never posted.
   */
  public BandwidthMeter() {
    this(null, null);
  }

  public BandwidthMeter(StallListener stallListener) {
    this(null, null, new SystemClock(), 2000, stallListener);
  }

  public BandwidthMeter(Handler eventHandler, EventListener eventListener) {
    this(eventHandler, eventListener, new SystemClock());
  }

  public BandwidthMeter(Handler eventHandler, EventListener eventListener, Clock clock) {
    this(eventHandler, eventListener, clock, 2000, null);
  }

  /**
   * maxWeight bounds the total sample weight the sliding percentile keeps, and the estimate stays
   * -1 until the first sample.
   */
  public BandwidthMeter(Handler eventHandler, EventListener eventListener, Clock clock, int maxWeight, StallListener stallListener) {
    this.eventHandler = eventHandler;
    this.listener = eventListener;
    this.clock = clock;
    this.percentiles = new SlidingPercentile(maxWeight);
    this.bitrateEstimate = -1L;
    this.stallListener = stallListener;
  }

  @Override
  public synchronized long getBitrateEstimate() {
    return bitrateEstimate;
  }

  @Override
  public synchronized void onTransferStart() {
    // Only the first of several overlapping transfers starts the sample clock; later starts join
    // the running sample.
    if (streamCount == 0) {
      sampleStartTime = clock.elapsedRealtime();
    }
    streamCount++;
    resetCounters();
  }

  @Override
  public synchronized void onBytesTransferred(int bytesTransferred) {
    sampleBytesTransferred += bytesTransferred;
    addBytes(bytesTransferred);
  }

  @Override
  public synchronized void onTransferEnd() {
    Assertions.checkState(streamCount > 0);
    long nowMs = clock.elapsedRealtime();
    int sampleElapsedTimeMs = (int) (nowMs - sampleStartTime);

    if (sampleElapsedTimeMs > 0) {
      // The division is done in integer arithmetic before the float conversion: 100000 bytes over
      // 500 ms gives 100000 * 8000 / 500 = 1600000 bits per second. A zero-length interval is
      // skipped above, so there is no division by zero.
      float bitsPerSecond = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
      // Larger samples weigh more, but only by the square root of their size, so 100000 bytes
      // weigh 316.
      percentiles.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
      float bitrateEstimateFloat = percentiles.getPercentile(0.5f);
      bitrateEstimate = Float.isNaN(bitrateEstimateFloat) ? -1L
        : (long) bitrateEstimateFloat;
      notifyListener(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
    }
    streamCount--;
    if (streamCount > 0) {
      // With transfers still open, the next sample starts now, so the bytes just counted are not
      // timed again.
      sampleStartTime = nowMs;
    }

    sampleBytesTransferred = 0;
    checkStalled();
  }

  private void notifyListener(final int sampleElapsedTimeMs, final long sampleBytesTransferred,
                              final long bitrateEstimate) {
    if (eventHandler != null && listener != null) {
      eventHandler.post(new Runnable() {
        @Override
        public void run() {
          listener.onBandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
        }
      });
    }
  }

  private void resetCounters() {
    lastChunkSize = 0;
    bytesInTransfer = 0;
  }

  private int lastChunkSize = 0;
  private int bytesInTransfer = 0;
  private int emptyPacketsCount = 0;
  private static final int MIN_CONSECUTIVE_EMPTY_PACKETS = 3;

  private void addBytes(int chunkSize) {
    lastChunkSize = chunkSize;
    bytesInTransfer += lastChunkSize;
  }

  // A transfer whose total equals its last chunk counts as empty; enough of them in a row report a stall.
  private void checkStalled() {
    Logger.log("onTransferEnd last: " + lastChunkSize + " total " + bytesInTransfer + " emptyPacketsCount: " + emptyPacketsCount);
    // The two values are equal when nothing arrived before the last chunk, as with a single chunk
    // or none at all. The counter rises after this check, so the listener first fires on the
    // fourth such transfer in a row and on each one after it.
    if (lastChunkSize == bytesInTransfer) {
      if (emptyPacketsCount >= MIN_CONSECUTIVE_EMPTY_PACKETS && stallListener != null) {
        stallListener.onStalled();
      }
      emptyPacketsCount++;
    } else
      emptyPacketsCount = 0;
    lastChunkSize = 0;
  }

}
