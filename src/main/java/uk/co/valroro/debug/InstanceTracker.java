/*
 * Keeps a static counter for each runtime class of the objects passed in, so subclasses are
 * counted separately; track raises it and untrack lowers it. All methods synchronize on the class.
 */
package uk.co.valroro.debug;

import java.util.HashMap;
import java.util.Map;

/** Counts the live instances of tracked classes, for spotting leaks. */
public class InstanceTracker {

    private static final Map<Class<?>, Integer> counts = new HashMap<>();

    public static synchronized void track(Object instance) {
        Integer count = counts.get(instance.getClass());
        counts.put(instance.getClass(), count == null ? 1 : count + 1);
    }

    public static synchronized void untrack(Object instance) {
        Integer count = counts.get(instance.getClass());
        // A class with no entry stays absent, and count reports 0 for it.
        if (count != null) counts.put(instance.getClass(), count - 1);
    }

    public static synchronized int count(Class<?> type) {
        Integer count = counts.get(type);
        return count == null ? 0 : count;
    }
}
