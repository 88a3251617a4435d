/*
 * A static list shared by all instances records which channels are subscribed. subscribe stores
 * the action and adds the channel to the list, and release clears the action and removes the
 * channel. disconnect runs the actions of every listed channel whose playback id matches.
 */
package uk.co.valroro.channel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * The listening end of one playback's broadcast: its subscribed action runs when the playback
 * reports a disconnect, until the channel is released.
 */
public class BroadcastChannel {

    /**
     * Every access to the list synchronizes on the list itself.
     */
    private static final List<BroadcastChannel> subscribed = new ArrayList<>();

    private final int playbackId;
    private Action0 onDisconnect;

    public BroadcastChannel(int playbackId) {
        this.playbackId = playbackId;
    }

    public void subscribe(Action0 onDisconnect) {
        this.onDisconnect = onDisconnect;
        synchronized (subscribed) {
            subscribed.add(this);
        }
    }

    public void release() {
        onDisconnect = null;
        synchronized (subscribed) {
            subscribed.remove(this);
        }
    }

    /**
     * Tells every subscribed channel of this playback that it has disconnected.
     */
    public static void disconnect(int playbackId) {
        // The actions are collected under the lock and called after it is released, so an action
        // that subscribes or releases a channel cannot change the list while it is being iterated.
        List<Action0> actions = new ArrayList<>();
        synchronized (subscribed) {
            for (BroadcastChannel channel : subscribed)
                if (channel.playbackId == playbackId) actions.add(channel.onDisconnect);
        }
        for (Action0 action : actions) action.call();
    }
}
