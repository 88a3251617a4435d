/*
 * Tests the music player screen with a real MediaPlayerService bound through Robolectric and a
 * shadow media player that knows two track URLs. Before each test, the static PlayerState.service
 * and MediaPlayerService.currentTrack are cleared. The service is then created and registered, so
 * that binding hands the activity this instance's LocalBinder, and both URLs get media info. The
 * tests read titles, the seek bar and the service's isPlaying after clicks and lifecycle calls.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.activity.MediaScreens.*;

import android.content.ComponentName;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.player.PlayerState;
import uk.co.valroro.service.MediaPlayerService;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    /**
     * The same service instance the activity binds to, so the test can ask it whether it is
     * playing.
     */
    private MediaPlayerService service;

    private static ArchiveItem item(String json) {
        return new Gson().fromJson(json, ArchiveItem.class);
    }

    @Before
    public void bindService() {
        // These statics outlive a single test in the same run, so they are reset before a new
        // service is set up.
        PlayerState.service = null;
        MediaPlayerService.currentTrack = null;
        service = Robolectric.setupService(MediaPlayerService.class);
        // Without this registration, bindService would not reach the service and the screen would
        // have no player to drive.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.new LocalBinder());
        // MediaInfo gives each track a 60000 ms duration and a 10 ms preparation delay, so the
        // shadow player can prepare either URL.
        for (String track : new String[]{"a.mp3", "b.mp3"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/media/" + track), new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    @Test
    public void playsAlbumTrackWithControls() throws Exception {
        // The AlbumTrack starts at index 0 of a two-track list, so the first title is 1. Waves,
        // numbered from position plus one.
        AlbumTrack track = new AlbumTrack(item("{id:100,name:'Calm'}"), Arrays.asList(item("{id:200,name:'Waves',fileUrl:'http://127.0.0.1:8089/media/a.mp3'}"),
                item("{id:201,name:'Forest',fileUrl:'http://127.0.0.1:8089/media/b.mp3'}")), 0, null);
        MusicPlayerActivity a = launch(MusicPlayerActivity.class, MusicPlayerActivity.createPlayerArgs(null, track, false, false));
        // The duration reaches the screen with the first status after preparing (polled every 500 ms).
        await(() -> "1. Waves".equals(((TextView) a.findViewById(R.id.music_track_title)).getText().toString()) && service.isPlaying()
                && ((SeekBar) a.findViewById(R.id.music_seekbar)).getMax() == 60000);
        assertEquals("Calm", ((TextView) a.findViewById(R.id.music_album_title)).getText().toString());
        // Play toggles, so a click while playing pauses.
        a.findViewById(R.id.music_play).performClick();
        assertFalse(service.isPlaying());
        // Fast-forward moves to the next track, which starts playing; rewind then moves back to
        // the first.
        a.findViewById(R.id.music_ffwd).performClick();
        await(() -> "2. Forest".equals(((TextView) a.findViewById(R.id.music_track_title)).getText().toString()) && service.isPlaying());
        a.findViewById(R.id.music_rewind).performClick();
        await(() -> "1. Waves".equals(((TextView) a.findViewById(R.id.music_track_title)).getText().toString()));
    }

    @Test
    public void archiveAudioStopsOnHideWhenAsked() throws Exception {
        // A single archive AUDIO item inside a FOLDER is played with the stop-on-hide argument set
        // to true.
        ArchiveItem folder = item("{id:3,name:'Guides',archiveItemType:'FOLDER'}");
        ArchiveItem audio = item("{id:23,name:'Breathing',archiveItemType:'AUDIO',fileUrl:'http://127.0.0.1:8089/media/a.mp3',meta:{}}");
        ActivityController<MusicPlayerActivity> player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class)
                        .putExtras(MusicPlayerActivity.createSingleTrackArgs(folder, audio, true))).setup();
        await(() -> "1. Breathing".equals(((TextView) player.get().findViewById(R.id.music_track_title)).getText().toString()) && service.isPlaying());
        // Pausing the activity stops playback and clears the service's current track.
        player.pause();
        assertFalse(service.isPlaying());
        assertNull(MediaPlayerService.currentTrack);

        // With the service declared unbindable and the static cleared, a new player that tries to
        // bind and then pauses leaves PlayerState.service null, so no service is recorded when
        // binding fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        PlayerState.service = null;
        Robolectric.buildActivity(MusicPlayerActivity.class, player.getIntent()).setup().pause();
        assertNull(PlayerState.service);
    }
}
