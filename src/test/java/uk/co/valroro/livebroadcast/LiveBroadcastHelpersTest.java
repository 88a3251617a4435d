/*
 * Checks three live-broadcast helpers. They are the bitrate averager's running mean over ten
 * samples, the state notifier's online flag tied to a broadcast channel, and the speed tester's
 * upload progress against a local socket. The speed tests start a reader thread that counts
 * received bytes, run the tester, and drain the main looper until enough progress reports arrive.
 * A refused connection is expected to produce a single report of 100.
 */
package uk.co.valroro.livebroadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import rx.observers.TestSubscriber;
import uk.co.valroro.channel.BroadcastChannel;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastHelpersTest {

    @Test
    public void averagerEmitsMeanOfLastTenSamples() {
        BitrateAverager averager = new BitrateAverager();
        TestSubscriber<Long> averages = new TestSubscriber<>();
        averager.asObservable().subscribe(averages);
        // Before any sample, the average is 0.
        assertEquals(0L, averager.getAverage());

        // Samples are 10 to 110. After one sample the mean is 10 and after two it is 15, so early
        // means cover only the samples seen so far. After ten the mean is 550/10 = 55. The
        // eleventh sample drops 10 and adds 110, giving 650/10 = 65.
        for (long sample = 1; sample <= 11; sample++) averager.onNext(sample * 10);

        averages.assertValues(10L, 15L, 20L, 25L, 30L, 35L, 40L, 45L, 50L, 55L, 65L);
        averager.reset();
        assertEquals(0L, averager.getAverage());
    }

    @Test
    public void stateGoesOnlineThenOfflineOnDisconnect() {
        StateNotifier notifier = new StateNotifier();
        TestSubscriber<Boolean> state = new TestSubscriber<>();
        notifier.openChannel(41).subscribe(state);

        // Going offline before ever being online emits nothing.
        notifier.setOnline(false);
        state.assertNoValues();
        notifier.setOnline(true);
        state.assertValues(true);
        // Disconnecting channel 41 pushes false to the subscriber that opened that same id.
        BroadcastChannel.disconnect(41);
        state.assertValues(true, false);
    }

    @Test
    public void speedTestUploadsAndReportsProgress() throws Exception {
        // The socket listens on loopback with a backlog of 1, and port 0 picks a free port.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int[] received = {0};
            Thread reader = new Thread(() -> {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    // Reads until the tester closes its end, adding up every byte received.
                    for (int n; (n = in.read(new byte[4096])) != -1; ) received[0] += n;
                } catch (Exception ignored) {
                }
            });
            reader.start();
            // startTest(10) must give ten reports, the tenth carrying 10, and 10 × 1024 bytes on
            // the wire.
            List<Integer> progress = runSpeedTest(server.getLocalPort(), 10);
            assertEquals(10, progress.size());
            assertEquals(Integer.valueOf(10), progress.get(9));
            // The join is bounded so a stuck reader cannot hang the test. The byte count is
            // checked after it.
            reader.join(5000);
            assertEquals(10 * 1024, received[0]);
        }
    }

    @Test
    public void refusedConnectionEndsInErrorPath() throws Exception {
        int port;
        // Opening and then closing a server socket leaves a port with no listener, so the tester's
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        assertEquals(List.of(100), runSpeedTest(port, 1));
    }

    /**
     * Records percent and bitrate from each callback and starts a test with 10. It then polls
     * every 20 ms, draining the main looper, until the wanted number of reports arrive or 10 s
     * pass. Every bitrate seen must be non-negative.
     */
    private List<Integer> runSpeedTest(int port, int reports) throws InterruptedException {
        List<Integer> progress = new ArrayList<>();
        List<Long> bitrates = new ArrayList<>();
        SpeedTester tester = new SpeedTester("127.0.0.1", port);
        tester.setProgressCallback((duration, percent, bitrate) -> {
            progress.add(percent);
            bitrates.add(bitrate);
        });
        tester.startTest(10);
        long end = System.currentTimeMillis() + 10000;
        while (progress.size() < reports && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (long bitrate : bitrates) assertTrue(bitrate >= 0);
        return progress;
    }
}
