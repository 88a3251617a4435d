// Stand-in for ExoPlayer 2's SimpleExoPlayerView (not served): a frame holding its player; no video, no controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** The stand-in has no playback controls to show. */
    public void setUseController(boolean useController) {
    }

    /**
     * The flag is ignored, while ExoPlayer's view uses it to decide whether controls appear on
     * their own.
     */
    public void setControllerAutoShow(boolean controllerAutoShow) {
    }
}
