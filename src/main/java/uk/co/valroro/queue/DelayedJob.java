/*
 * A Serializable queue entry holding one id; the fixed serialVersionUID keeps stored entries
 * readable.
 */
package uk.co.valroro.queue;

import java.io.Serializable;

/**
 * A queued report that the item with this id is delayed.
 */
public class DelayedJob implements Serializable {

    private static final long serialVersionUID = 1L;

    public final long id;

    public DelayedJob(long id) {
        this.id = id;
    }
}
