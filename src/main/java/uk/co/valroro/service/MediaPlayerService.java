/*
 * Plays music for bound screens. playTrack and playAlbum build a fresh MediaPlayer for one track
 * and prepare it asynchronously; onPrepared starts it, onCompletion moves on through next(), and
 * onError releases it. The current track and album live in static fields that other screens read
 * directly. Every transport method checks the prepared flag, which release() resets, so controls
 * do nothing while a track loads or after an error.
 */
package uk.co.valroro.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.Random;

import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.AlbumTracks;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.player.PlayerState;
import uk.co.valroro.ui.PlayerUiConfig;

/**
 * Plays music tracks with MediaPlayer for the screens bound to it. broadcastStatus() sends the
 * player state as a local broadcast (STATUS_ACTION); stop() sends STOP_ACTION.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    public static final String STATUS_ACTION = "music-player-status-refreshListData";
    public static final String STOP_ACTION = "musicplayerstop";

    /**
     * These are static so player screens can read what is playing without binding. playTrack sets
     * currentTrack only for an index inside its list, and stop() clears both fields.
     */
    public static AlbumTrack currentTrack;
    public static AlbumTracks currentAlbum;

    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    /**
     * The main-looper handler that broadcastStatus posts to, so sendStatus always reads fields and
     * broadcasts on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * True only between onPrepared and the next release(). player is null after release(), so this
     * flag keeps togglePlay, seekTo, isPlaying and sendStatus away from it.
     */
    private boolean prepared;
    private int bufferedPercent;
    private boolean shuffle;
    private boolean repeat;
    /**
     * A per-track cover override. playTrack resets it, so setCoverImageUrl must be called after
     * the playTrack it belongs to.
     */
    private String coverImageUrl;
    /**
     * Starts as the app-wide PlayerUiConfig; applyUiConfig replaces it.
     */
    private PlayerUiConfig uiConfig = PlayerUiConfig.get();

    /**
     * Bound clients cast the IBinder from onBind to this class and call getService to reach the
     * running instance.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        release();
        // Clears the shared reference only if it still points at this instance, so any other
        // instance stored there is left in place.
        if (PlayerState.service == this) PlayerState.service = null;
        super.onDestroy();
    }

    public void playTrack(AlbumTrack track) {
        // An index at or past the end of the list is ignored and the current player keeps going.
        // For example, 3 tracks with index 3 returns here.
        if (track == null || track.getTrackIndex() >= track.getTracks().size()) return;
        currentTrack = track;
        coverImageUrl = null;
        // Releases the previous player before creating the next, so only one MediaPlayer exists at
        // a time.
        release();
        ArchiveItem item = track.getTracks().get(track.getTrackIndex());
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // This service is every listener. prepareAsync returns at once, and onPrepared starts
        // playback when the source is ready.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(item.getFileUrl());
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log("Cannot play", item.getFileUrl(), e);
        }
    }

    public void playAlbum(AlbumTracks album) {
        currentAlbum = album;
        List<ArchiveItem> tracks = album.getTracks();
        int index = album.getTrackIndex();
        // Repackages the album position as an AlbumTrack. When the index is past the end, meta is
        // null and playTrack ignores the track, yet currentAlbum has already been replaced.
        playTrack(new AlbumTrack(album.getAlbum(), tracks, index, index < tracks.size() ? tracks.get(index).getMeta() : null));
    }

    public void togglePlay() {
        if (!prepared) return;
        if (player.isPlaying()) player.pause();
        else player.start();
    }

    public void seekTo(int positionMs) {
        // positionMs is in milliseconds, the same unit MusicPlayerView's seek bar works in.
        if (prepared) player.seekTo(positionMs);
    }

    /** The next track (a random one with shuffle), wrapping round with repeat. */
    public void next() {
        if (currentTrack == null) return;
        int count = currentTrack.getTracks().size();
        // Example with 4 tracks at index 3: without shuffle the index becomes 4, which repeat
        // wraps to 0; otherwise nothing is played. Shuffle picks any index from 0 to 3, possibly
        // the current one.
        int index = shuffle ? random.nextInt(count) : currentTrack.getTrackIndex() + 1;
        if (index >= count && repeat) index = 0;
        if (index < count) moveTo(index);
    }

    public void previous() {
        // At the first track, or with no track, this restarts the current track from 0 instead;
        // seekTo does nothing unless the player is prepared.
        if (currentTrack != null && currentTrack.getTrackIndex() > 0) moveTo(currentTrack.getTrackIndex() - 1);
        else seekTo(0);
    }

    private void moveTo(int index) {
        List<ArchiveItem> tracks = currentTrack.getTracks();
        // Keeps the current track's album and list, and takes meta from the target item.
        playTrack(new AlbumTrack(currentTrack.getAlbum(), tracks, index, tracks.get(index).getMeta()));
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void applyUiConfig(PlayerUiConfig config, boolean broadcast) {
        uiConfig = config;
        // Passing false changes the config without an immediate status broadcast.
        if (broadcast) broadcastStatus();
    }

    public void stop() {
        // Releases the player before clearing the statics; PlayerState.service is left as it is.
        release();
        currentTrack = null;
        currentAlbum = null;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(STOP_ACTION));
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Safe from any thread: the status is read and sent on the main thread. */
    public void broadcastStatus() {
        // Posting also defers the read, so a status requested right after a command reflects the
        // state after that command.
        handler.post(this::sendStatus);
    }

    private void sendStatus() {
        // The static is read once into a local so every field below comes from the same track.
        // Nothing is sent when there is no track or the index is out of range.
        AlbumTrack track = currentTrack;
        if (track == null || track.getTrackIndex() >= track.getTracks().size()) return;
        ArchiveItem item = track.getTracks().get(track.getTrackIndex());
        ArchiveItem album = track.getAlbum();
        PostImage thumbnail = track.getMeta() != null ? track.getMeta().getThumbnail() : null;
        PostImage cover = track.getMeta() != null ? track.getMeta().getCoverImage() : null;
        Bundle status = new Bundle();
        status.putBoolean("isPlaying", isPlaying());
        // Position and duration stay 0 until the track is prepared, which gives MusicPlayerView's
        // seek bar an empty range while loading.
        status.putInt("currentTrackPosition", prepared ? player.getCurrentPosition() : 0);
        status.putInt("totalTrackDuration", prepared ? player.getDuration() : 0);
        // trackNo is 1-based: index 0 is sent as 1.
        status.putInt("trackNo", track.getTrackIndex() + 1);
        status.putString("trackTitle", item.getName());
        status.putString("albumTitle", album != null ? album.getName() : null);
        status.putString("alternativeImageUrl", thumbnail != null ? thumbnail.getPreferredVersionUrl(240) : null);
        // The per-track override wins, then the meta cover at 240, then null. The thumbnail
        // travels separately as alternativeImageUrl.
        status.putString("coverImageUrl", coverImageUrl != null ? coverImageUrl : cover != null ? cover.getPreferredVersionUrl(240) : null);
        status.putInt("bufferedPercent", bufferedPercent);
        status.putString("albumInfo", album != null ? album.getDescription() : null);
        status.putString("albumCredits", album != null ? album.getCopyright() : null);
        // Fast forward is offered only when the config allows it and next() can actually move:
        // with shuffle, with repeat, or when a later track exists. For example, 3 tracks at index
        // 2 with neither mode on fails 3 < 3, so fast forward is disabled.
        status.putBoolean("enableFastForward", uiConfig.fastForwardEnabled && (shuffle || repeat || track.getTrackIndex() + 1 < track.getTracks().size()));
        status.putBoolean("enableRewind", uiConfig.rewindEnabled);
        status.putBoolean("shuffle", shuffle);
        status.putBoolean("repeat", repeat);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(STATUS_ACTION).putExtras(status));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start so that isPlaying and the transport methods work from this point on.
        prepared = true;
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances at the end of a track; when next() finds nothing further, the finished player
        // stays prepared and idle.
        next();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored as reported, from 0 to 100; release() resets it to 0 for the next track.
        bufferedPercent = percent;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("Player error", what, extra);
        release();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and skip to the next track.
        return true;
    }

    private void release() {
        // Clears prepared first so nothing later reaches a released or null player; calling this
        // twice just finds player null.
        prepared = false;
        bufferedPercent = 0;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
