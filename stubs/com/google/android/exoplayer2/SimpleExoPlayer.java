// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served): keeps media, position and play state; no decoding.
package com.google.android.exoplayer2;

import android.net.Uri;

public class SimpleExoPlayer {

    private Uri media;
    private boolean playWhenReady;
    private long position;

    public void prepare(Uri media) {
        this.media = media;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean isPlaying() {
        return playWhenReady && media != null;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    /**
     * The position never advances while playing, unlike ExoPlayer, where it moves on with
     * playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        media = null;
        playWhenReady = false;
    }
}
