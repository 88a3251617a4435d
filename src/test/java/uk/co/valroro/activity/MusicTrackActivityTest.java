/*
 * Tests the album track list. MusicTrackActivity, opened for an album item, loads that album's
 * tracks from the stub store and shows the album's name, track count and total length. It opens
 * the player for a tapped track and downloads a track through DownloadManager. The download is
 * completed by hand on the shadow download manager and announced with the completion broadcast,
 * after which MusicService keeps a local copy.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.activity.MediaScreens.*;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.MusicService;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTrackActivityTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        // Both tracks belong to album 100, the id of the album item the test opens.
        server = serve("{musicTracks:[{id:200,albumId:100,name:'Waves',seconds:245,fileUrl:'http://127.0.0.1:8089/media/waves.mp3'},"
                + "{id:201,albumId:100,name:'Forest',seconds:312,fileUrl:'http://127.0.0.1:8089/media/forest.mp3'}]}");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(MusicTrackActivity t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    @Test
    public void albumTracksPlayAndDownload() throws Exception {
        ArchiveItem album = new Gson().fromJson("{id:100,name:'Calm',copyright:'(c) V',releaseDate:'2018-03-01'}", ArchiveItem.class);
        MusicTrackActivity t = launch(MusicTrackActivity.class, MusicTrackActivity.createArgsForItem(album));
        RecyclerView list = t.getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Calm", text(t, R.id.album_name));
        // The lengths are 245 and 312 seconds, 557 seconds in all, which shows as 9 minutes.
        assertEquals("2 songs", text(t, R.id.album_numtracks));
        assertEquals("9 minutes", text(t, R.id.album_length));

        // Tapping row 1 starts a screen whose ALBUM_TRACK extra carries the second track together
        // with the album it came from.
        AlbumTrack track = tap(t, list, 1).getParcelableExtra("ALBUM_TRACK");
        assertEquals(201, track.getId());
        assertEquals("Calm", track.getAlbum().getName());

        // The download button sits inside the same row, and clicking it enqueues one request on
        // the shadow download manager.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_track_download).performClick();
        DownloadManager downloads = (DownloadManager) t.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(0));
        // The request's title is the track name plus the .mp3 extension.
        assertEquals("Forest.mp3", download.getTitle().toString());
        // The status is set by hand, and the completion broadcast is sent with id 0, the same id
        // the request was read by.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        t.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The app is expected to toast the track name and record the download once the broadcast
        // arrives.
        await(() -> "Forest has Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DiscipleApplication.getComponent().get(MusicService.class).getDownloads().size());
        // The recorded file URL is expected to be a local file URL rather than the server URL.
        assertTrue(DiscipleApplication.getComponent().get(MusicService.class).getDownloads().get(0).getFileUrl().startsWith("file:"));
    }
}
