/*
 * Feeds DelayThrottle delays for job id 7 and watches an in-memory queue to see when a delayed job
 * is enqueued. A delay of 30000 queues nothing and 45000 queues job 7. A further 40000 adds
 * nothing while job 7 is still queued.
 */
package uk.co.valroro.throttle;

import static org.junit.Assert.assertEquals;

import com.squareup.tape.InMemoryObjectQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.queue.DelayedJob;

@RunWith(RobolectricTestRunner.class)
public class DelayThrottleTest {

    @Test
    public void queuesLongDelaysUntilUnthrottled() {
        InMemoryObjectQueue<DelayedJob> queue = new InMemoryObjectQueue<>();
        DelayThrottle throttle = new DelayThrottle(queue);

        throttle.recordDelay(7, 30000);
        assertEquals(0, queue.size());
        throttle.recordDelay(7, 45000);
        assertEquals(1, queue.size());
        assertEquals(7L, queue.peek().id);
        throttle.recordDelay(7, 40000);
        assertEquals(1, queue.size());

        // After unthrottle(7), 50000 leaves one entry and the following 40000 adds a second job.
        // Both steps are pinned by the sizes checked below.
        throttle.unthrottle(7);
        throttle.recordDelay(7, 50000);
        assertEquals(1, queue.size());
        throttle.recordDelay(7, 40000);
        assertEquals(2, queue.size());

        throttle.unthrottle(7);
        // After the second unthrottle, id 0 with 60000 adds nothing to the queue.
        throttle.recordDelay(0, 60000);
        assertEquals(2, queue.size());
    }
}
