package uk.co.valroro.livebroadcast;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.channel.BroadcastChannel;
import uk.co.valroro.logging.Logger;

/**
 * Holds one state per opened channel, keyed by channel instance. Entries are never removed.
 */
public class StateNotifier {

  private Map<BroadcastChannel, rx.h.c_2<Boolean, Boolean>> channels = new HashMap<>();

  public StateNotifier() {
  }

  /**
   * Only going online does anything. It releases every channel, emits true on each state, then
   * resubscribes each channel with an action that emits false.
   */
  public void setOnline(boolean isOnline) {
    Logger.logValue(isOnline);
    if (isOnline) {
      releaseAll();
      for (rx.h.c_2<Boolean, Boolean> state : channels.values())
        emitState(state, true);
      notifyDisconnected();
    }
  }

  private void notifyDisconnected() {
    for (final Map.Entry<BroadcastChannel, rx.h.c_2<Boolean, Boolean>> entry : channels.entrySet()) {
      // When the channel invokes this action, its own entry's state receives false.
      subscribeChannel(entry.getKey(), new rx.b.a_2() {
        @Override
        public void a() {
          rx.h.c_2<Boolean, Boolean> state = entry.getValue();
          Logger.logValue(state);
          emitState(state, false);
        }
      });
    }
  }

  private void subscribeChannel(BroadcastChannel channel, rx.b.a_2 action) {
    Logger.logValue(channel);
    channel.subscribe(action);
  }

  private void emitState(rx.h.c_2<Boolean, Boolean> state, Boolean value) {
    Logger.logValue(value);
    state.a_(value);
  }

  private void releaseAll() {
    Logger.log();
    for (BroadcastChannel channel : channels.keySet())
      channel.release();
  }

  /**
   * Every call creates a new channel, even for a repeated playbackId. The returned state emits
   * nothing until setOnline(true).
   */
  public rx.a_2<Boolean> openChannel(int playbackId) {
    rx.h.c_2<Boolean, Boolean> state = rx.h.a_2.h();
    BroadcastChannel channel = new BroadcastChannel(playbackId);
    channels.put(channel, state);
    Logger.log(playbackId, channel, state);
    return state;
  }
}
