/*
 * Full-screen music player that drives a shared MediaPlayerService and renders its status. Static
 * helpers build the extras bundle. onCreate reads that bundle, reuses the service stored in
 * PlayerState or binds a new one, and then starts playback unless the requested track or album is
 * already playing. While resumed, a timer asks the service for a status broadcast twice a second,
 * and the local receiver feeds each status into the MusicPlayerView. onPause stops the timer,
 * unregisters the receiver and, with stopOnHide, stops playback.
 */
package uk.co.valroro.activity;

import static uk.co.valroro.image.PlaceholderType.PLAIN;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.BaseReceiver;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.AlbumTracks;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.Metadata;
import uk.co.valroro.player.PlayerState;
import uk.co.valroro.service.MediaPlayerService;
import uk.co.valroro.throttle.DelayThrottle;
import uk.co.valroro.ui.MusicPlayerView;
import uk.co.valroro.ui.PlayerUiConfig;
import uk.co.valroro.ui.base.ActionBarConfig;

public class MusicPlayerActivity extends BaseActionBarActivity {
    DelayThrottle controller;

    /**
     * Created in onResume and cancelled in onPause; a cancelled Timer cannot schedule again, so
     * each resume builds new ones.
     */
    private Timer timer;
    private TimerTask timerTask;

    private MusicPlayerView playerUi;
    private MediaPlayerService mediaPlayerService;

    private AlbumTrack albumTrack;
    private AlbumTracks albumTracks;
    private ArchiveItem trackFolder;
    private boolean stopOnHide;
    private boolean minimalControls;

    /**
     * Wraps one track as a one-track album with an empty name and id 0, starting at index 0. If
     * the track's metadata has no cover but the folder has one, the folder's cover is set on that
     * metadata first. Always requests minimal controls.
     */
    public static Bundle createSingleTrackArgs(ArchiveItem trackFolder, ArchiveItem trackArchive, boolean stopOnHide) {
        List<ArchiveItem> singleTrackList = new ArrayList<>(1);
        singleTrackList.add(trackArchive);
        ArchiveItem dummyAlbum = new ArchiveItem();
        dummyAlbum.setName("");
        dummyAlbum.setId(0L);
        Metadata metadata = trackArchive.getMeta();
        if (metadata.getCoverImage() == null && trackFolder != null && trackFolder.getCoverImage() != null) {
            metadata.setCoverImage(trackFolder.getCoverImage());
        }

        dummyAlbum.setMetaData(trackArchive.getMeta());
        AlbumTrack albumTrack = new AlbumTrack(dummyAlbum, singleTrackList, 0, trackArchive.getMeta());

        return createPlayerArgs(trackFolder, albumTrack, stopOnHide, true);
    }

    /**
     * Writes four of the keys onCreate reads, but not ALBUM, so players opened through here leave
     * albumTracks null and take the single-track path in startPlayback.
     */
    public static Bundle createPlayerArgs(ArchiveItem folder, AlbumTrack track, boolean stopOnHide, boolean minimalControls) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("stopOnHide", stopOnHide);
        bundle.putBoolean("minimalControls", minimalControls);
        bundle.putParcelable("ALBUM_TRACK", track);
        bundle.putParcelable("TRACK_FOLDER", folder);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_player);
        setActionBarConfig(ActionBarConfig.Factory.musicPlayer());

        View playerView = findViewById(R.id.media_player_container);
        final ImageView albumArtImageView = playerView.findViewById(R.id.music_album_image);

        // PlayerState.service is shared across screens; once any player has bound, later screens
        // reuse it without binding.
        mediaPlayerService = PlayerState.service;

        playerUi = new MusicPlayerView(this, playerView, controller);

        //from passed args
        Bundle args = getIntent().getExtras();
        if (args != null) {
            trackFolder = args.getParcelable("TRACK_FOLDER");
            albumTrack = args.getParcelable("ALBUM_TRACK");
            albumTracks = args.getParcelable("ALBUM");
            stopOnHide = args.getBoolean("stopOnHide");
            minimalControls = args.getBoolean("minimalControls");
        }

        if (mediaPlayerService == null) {
            bindMediaPlayerService(new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Logger.log();
                    Toast.makeText(MusicPlayerActivity.this, R.string.error_message_start_media_player, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Logger.log();

                    // Stores the bound service in PlayerState for later screens and starts
                    // playback only now, since startPlayback needs the service.
                    PlayerState.service = ((MediaPlayerService.LocalBinder) service).getService();
                    mediaPlayerService = PlayerState.service;
                    startPlayback();

                    mediaPlayerService.applyUiConfig(PlayerUiConfig.get(), false);
                }
            });
        } else {
            // With an already bound service, playback starts only when the intent carried extras;
            // the UI config is applied either way.
            if (getIntent().getExtras() != null) {
                startPlayback();
            }

            mediaPlayerService.applyUiConfig(PlayerUiConfig.get(), false);
        }

        // hide the extra controls if the player is minimal
        if (minimalControls) {
            findViewById(R.id.music_shuffle).setVisibility(View.GONE);
            findViewById(R.id.music_rewind).setVisibility(View.GONE);
            findViewById(R.id.music_ffwd).setVisibility(View.GONE);
            findViewById(R.id.music_repeat).setVisibility(View.GONE);
        }

        // Album art comes from the track's thumbnail when present, otherwise from the folder's
        // image; with neither, nothing is loaded.
        if (albumTrack != null && albumTrack.getMeta() != null && albumTrack.getMeta().getThumbnail() != null) {
            ImageLoader.loadVersionAtDisplayWidth(albumTrack.getMeta().getThumbnail().getVersions(), albumArtImageView, PLAIN);
        } else if (trackFolder != null) {
            ImageLoader.loadVersionAtDisplayWidth(trackFolder.getImageVersions(), albumArtImageView, PLAIN);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Starts playback of the passed track or album unless it is already playing.
     */
    private void startPlayback() {
        Logger.log();

        // Single-track mode applies when no album was passed. A track plays if nothing is playing
        // or if the current track's id differs from the requested one; the same track keeps
        // playing undisturbed.
        if (albumTracks == null) {
            //nothing played yet
            if (MediaPlayerService.currentTrack == null) {
                mediaPlayerService.playTrack(albumTrack);
            } else if (albumTrack != null && MediaPlayerService.currentTrack.getId() != albumTrack.getId()) {
                //already playing something different than this intent
                mediaPlayerService.playTrack(albumTrack);
            }
        } else {
            // Album mode is skipped entirely while PlayerState.albumMode is set. Otherwise the
            // album plays if none is current, or restarts when the album id or track index
            // differs; for example, album 5 playing index 2 and a request for album 5 at index 3
            // restarts it.
            if (!PlayerState.albumMode) {
                if (MediaPlayerService.currentAlbum == null) {
                    //new album for us, queue it up
                    mediaPlayerService.playAlbum(albumTracks);
                } else {

                    //restart from the intent if another album or track is playing
                    if (MediaPlayerService.currentAlbum.getAlbum().getId() != albumTracks.getAlbum().getId()
                            || MediaPlayerService.currentTrack.getTrackIndex() != albumTracks.getTrackIndex()) {
                        mediaPlayerService.playAlbum(albumTracks);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mediaPlayerService != null) {
            mediaPlayerService.applyUiConfig(PlayerUiConfig.get(), false);
        }

        // start polling the player state
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayerService != null) {
                    mediaPlayerService.broadcastStatus();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 500);

        // Both actions are registered with LocalBroadcastManager, matched by the unregister in
        // onPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MediaPlayerService.STOP_ACTION);
        intentFilter.addAction(MediaPlayerService.STATUS_ACTION);
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        timerTask.cancel();
        timer.cancel();

        // With stopOnHide, playback ends whenever the screen is paused, not only when it is
        // closed. Before the service binding connects there is nothing to stop.
        if (stopOnHide && mediaPlayerService != null) {
            mediaPlayerService.stop();
        }

        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(statusReceiver);
    }

    /**
     * Turns each status broadcast into a UI update. It picks the cover URL from the broadcast,
     * falling back to the folder's cover at its preferred version for 240, pushes it to the
     * service, then passes the bundle's fields to playerUi.
     */
    private BroadcastReceiver statusReceiver = new BaseReceiver() {
        @Override
        public void handleIntent(Context context, Intent intent) {
            // Intents with any other action, STOP included, are ignored here.
            if (intent.getAction() == MediaPlayerService.STATUS_ACTION) {
                Bundle bundle = intent.getExtras();

                final String coverImageUrl = bundle.getString("coverImageUrl");
                // An empty URL counts as absent. The fallback goes only to the service, while
                // playerUi still receives the broadcast's own value.
                if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
                    mediaPlayerService.setCoverImageUrl(coverImageUrl);
                } else if (trackFolder != null && trackFolder.getCoverImage() != null) {
                    mediaPlayerService.setCoverImageUrl(trackFolder.getCoverImage().getPreferredVersionUrl(240));
                }

                if (playerUi != null) {
                    playerUi.update(
                            bundle.getBoolean("isPlaying"),
                            bundle.getInt("currentTrackPosition"),
                            bundle.getInt("totalTrackDuration"),
                            bundle.getInt("trackNo"),
                            bundle.getString("trackTitle"),
                            bundle.getString("albumTitle"),
                            bundle.getString("alternativeImageUrl"),
                            coverImageUrl,
                            bundle.getInt("bufferedPercent"),
                            bundle.getString("albumInfo"),
                            bundle.getString("albumCredits"),
                            "",
                            bundle.getBoolean("enableFastForward"),
                            bundle.getBoolean("enableRewind"),
                            bundle.getBoolean("shuffle"),
                            bundle.getBoolean("repeat")
                    );
                }
            }
        }
    };
}
