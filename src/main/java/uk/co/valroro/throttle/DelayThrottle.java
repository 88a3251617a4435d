/*
 * Queues at most one DelayedJob per throttle period. A delay over 30 seconds enqueues a job and
 * sets the throttled flag, and only unthrottle clears that flag.
 */
package uk.co.valroro.throttle;

import com.squareup.tape.ObjectQueue;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.logging.Logger;
import uk.co.valroro.queue.DelayedJob;

public class DelayThrottle {

    private Map<Long, Integer> delaysById = new HashMap<>();
    private boolean throttled;
    private final ObjectQueue<DelayedJob> queue;

    public DelayThrottle(ObjectQueue<DelayedJob> queue) {
        this.queue = queue;
    }

    public void unthrottle(long id) {
        Logger.logId(id);
        throttled = false;
    }

    /**
     * Id 0 is ignored. Example: delay 31000 for an id with nothing stored, while unthrottled,
     * queues a job and stores 31000; a later delay is considered only when it is below the stored
     * value.
     */
    public void recordDelay(long id, int delay) {
        if (id == 0) return;
        Logger.logDelay(id, delay);
        Integer prevDelay = delaysById.get(id);
        boolean isWorsening = prevDelay == null || delay < prevDelay;
        boolean over30sDelay = delay > 30000;
        if (!throttled && over30sDelay && isWorsening) {
            enqueueDelay(id);
            throttled = true;
            delaysById.put(id, delay);
        }
    }

    private void enqueueDelay(long id) {
        Logger.logId(id);
        queue.add(new DelayedJob(id));
    }
}
