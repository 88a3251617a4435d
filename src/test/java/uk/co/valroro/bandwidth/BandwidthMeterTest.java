package uk.co.valroro.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.util.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BandwidthMeterTest {

    private long now;
    private final c_2 clock = () -> now;

    @Test
    public void transferGivesEstimateAndTellsListener() {
        List<Long> samples = new ArrayList<>();
        BandwidthMeter meter = new BandwidthMeter(new Handler(Looper.getMainLooper()),
                (elapsedMs, bytes, bitrate) -> samples.add(bitrate), clock);
        assertEquals(-1L, meter.a());

        meter.b();
        meter.a(100000);
        meter.a(25000);
        now = 1000;
        meter.c();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000000L, meter.a());
        assertEquals(List.of(1000000L), samples);
    }

    @Test
    public void fourthEmptyTransferInARowReportsStall() {
        int[] stalls = {0};
        BandwidthMeter meter = new BandwidthMeter(null, null, clock, 2000, () -> stalls[0]++);
        for (int i = 0; i < 3; i++) {
            meter.b();
            meter.c();
        }
        assertEquals(0, stalls[0]);
        meter.b();
        meter.c();
        assertEquals(1, stalls[0]);

        meter.b();
        meter.a(10);
        meter.a(10);
        meter.c();
        meter.b();
        meter.c();
        assertEquals(1, stalls[0]);
    }
}
