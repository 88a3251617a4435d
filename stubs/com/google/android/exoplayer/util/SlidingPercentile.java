// Stand-in for ExoPlayer r1's SlidingPercentile (not served): a weighted percentile over the most
// recent samples whose weights add up to at most maxWeight.
package com.google.android.exoplayer.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public final class SlidingPercentile {

    private static final class Sample {
        int weight;
        final float value;

        Sample(int weight, float value) {
            this.weight = weight;
            this.value = value;
        }
    }

    private final int maxWeight;
    private final Deque<Sample> samples = new ArrayDeque<>();
    private int totalWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    /** Adds a sample; the oldest samples lose weight until the total fits maxWeight. */
    public void addSample(int weight, float value) {
        samples.addLast(new Sample(weight, value));
        totalWeight += weight;
        while (totalWeight > maxWeight) {
            Sample oldest = samples.peekFirst();
            int excess = totalWeight - maxWeight;
            if (oldest.weight <= excess) {
                samples.removeFirst();
                totalWeight -= oldest.weight;
            } else {
                oldest.weight -= excess;
                totalWeight -= excess;
            }
        }
    }

    /** The value at the given fraction (0..1) of the total weight, or NaN with no samples. */
    public float getPercentile(float percentile) {
        List<Sample> sorted = new ArrayList<>(samples);
        Collections.sort(sorted, (x, y) -> Float.compare(x.value, y.value));
        float desiredWeight = percentile * totalWeight;
        int accumulated = 0;
        for (Sample sample : sorted) {
            accumulated += sample.weight;
            if (accumulated >= desiredWeight) return sample.value;
        }
        return sorted.isEmpty() ? Float.NaN : sorted.get(sorted.size() - 1).value;
    }
}
