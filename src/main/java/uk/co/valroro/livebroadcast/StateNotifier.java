/*
 * Tracks one boolean state stream per opened broadcast channel. Going online releases every
 * channel, emits true on each stream, and then subscribes each channel with an action that emits
 * false when the channel invokes it. Going offline does nothing. The streams are PublishSubjects,
 * so subscribers see only values emitted after they subscribe.
 */
package uk.co.valroro.livebroadcast;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import uk.co.valroro.channel.BroadcastChannel;
import uk.co.valroro.logging.Logger;

public class StateNotifier {

  private Map<BroadcastChannel, Subject<Boolean, Boolean>> channels = new HashMap<>();

  public StateNotifier() {
  }

  public void setOnline(boolean isOnline) {
    Logger.logValue(isOnline);
    if (isOnline) {
      releaseAll();
      for (Subject<Boolean, Boolean> state : channels.values())
        emitState(state, true);
      notifyDisconnected();
    }
  }

  private void notifyDisconnected() {
    for (final Map.Entry<BroadcastChannel, Subject<Boolean, Boolean>> entry : channels.entrySet()) {
      subscribeChannel(entry.getKey(), new Action0() {
        @Override
        public void call() {
          Subject<Boolean, Boolean> state = entry.getValue();
          Logger.logValue(state);
          emitState(state, false);
        }
      });
    }
  }

  private void subscribeChannel(BroadcastChannel channel, Action0 action) {
    Logger.logValue(channel);
    channel.subscribe(action);
  }

  private void emitState(Subject<Boolean, Boolean> state, Boolean value) {
    Logger.logValue(value);
    state.onNext(value);
  }

  private void releaseAll() {
    Logger.log();
    for (BroadcastChannel channel : channels.keySet())
      channel.release();
  }

  public Observable<Boolean> openChannel(int playbackId) {
    Subject<Boolean, Boolean> state = PublishSubject.create();
    BroadcastChannel channel = new BroadcastChannel(playbackId);
    // Each call adds a new channel object as a key, so opening the same playbackId twice keeps two
    // entries.
    channels.put(channel, state);
    Logger.log(playbackId, channel, state);
    return state;
  }
}
