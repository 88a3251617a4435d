// Stand-in for Toro 3's SimpleExoPlayerViewHelper (not served): puts a SimpleExoPlayer for the media
// into the ToroPlayer's view and relays play/pause to it.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class SimpleExoPlayerViewHelper {

    private final SimpleExoPlayerView playerView;
    private final Uri media;
    private SimpleExoPlayer player;

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer toroPlayer, Uri media) {
        this.playerView = (SimpleExoPlayerView) toroPlayer.getPlayerView();
        this.media = media;
    }

    public void initialize(PlaybackInfo playbackInfo) {
        if (player == null) {
            player = new SimpleExoPlayer();
            player.prepare(media);
            playerView.setPlayer(player);
        }
        if (playbackInfo != null) player.seekTo(playbackInfo.getResumePosition());
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        return new PlaybackInfo(player != null ? player.getCurrentPosition() : 0);
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player == null) return;
        player.release();
        playerView.setPlayer(null);
        player = null;
    }
}
