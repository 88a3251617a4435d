/*
 * Robolectric tests for BandwidthMeter, driven by a lambda Clock that returns the now field so the
 * tests set elapsed time by hand. One test checks the estimate and the listener's sample after a
 * single transfer. The other checks the stall callback after a run of empty transfers.
 */
package uk.co.valroro.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.util.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BandwidthMeterTest {

    private long now;
    private final Clock clock = () -> now;

    @Test
    public void transferGivesEstimateAndTellsListener() {
        List<Long> samples = new ArrayList<>();
        BandwidthMeter meter = new BandwidthMeter(new Handler(Looper.getMainLooper()),
                (elapsedMs, bytes, bitrate) -> samples.add(bitrate), clock);
        // An estimate of -1 means no transfer has finished yet.
        assertEquals(-1L, meter.getBitrateEstimate());

        meter.onTransferStart();
        meter.onBytesTransferred(100000);
        meter.onBytesTransferred(25000);
        // 125000 bytes over 1000 ms gives 125000 × 8 × 1000 / 1000 = 1,000,000 bits per second.
        now = 1000;
        meter.onTransferEnd();
        // The listener is reached through the main-looper handler, so the sample is only recorded
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000000L, meter.getBitrateEstimate());
        assertEquals(List.of(1000000L), samples);
    }

    @Test
    public void fourthEmptyTransferInARowReportsStall() {
        int[] stalls = {0};
        BandwidthMeter meter = new BandwidthMeter(null, null, clock, 2000, () -> stalls[0]++);
        // Three empty transfers in a row report nothing; the fourth fires the callback once.
        for (int i = 0; i < 3; i++) {
            meter.onTransferStart();
            meter.onTransferEnd();
        }
        assertEquals(0, stalls[0]);
        meter.onTransferStart();
        meter.onTransferEnd();
        assertEquals(1, stalls[0]);

        // A transfer that moves 20 bytes breaks the run, so one more empty transfer does not fire
        // the callback again.
        meter.onTransferStart();
        meter.onBytesTransferred(10);
        meter.onBytesTransferred(10);
        meter.onTransferEnd();
        meter.onTransferStart();
        meter.onTransferEnd();
        assertEquals(1, stalls[0]);
    }
}
