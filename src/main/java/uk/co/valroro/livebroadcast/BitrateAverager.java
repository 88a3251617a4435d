/*
 * Republishes each incoming bitrate sample as a running average over the latest ten samples.
 */
package uk.co.valroro.livebroadcast;

import java.util.LinkedList;
import java.util.Queue;

import uk.co.valroro.application.ValueSubscriber;
import uk.co.valroro.logging.Logger;

public class BitrateAverager extends ValueSubscriber<Long> {

  private long total;
  private int count;
  private Queue<Long> window = new LinkedList<>();

  private void addSample(long sample) {
    total += sample;

    window.add(sample);
    // The eleventh sample evicts the oldest, so count stops at 10. With no samples the average is
    // 0, and integer division truncates it.
    if (window.size() > 10)
      total -= window.remove();
    else
      count++;
  }

  public long getAverage() {
    return total / (count == 0 ? 1 : count);
  }

  @Override
  public void onNext(Long sample) {
    addSample(sample);
    long average = getAverage();
    Logger.log(sample, average);
    subject.onNext(average);
  }

  public void reset() {
    total = 0;
    count = 0;
    window.clear();
  }
}
