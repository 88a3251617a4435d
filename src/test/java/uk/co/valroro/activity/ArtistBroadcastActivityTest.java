/*
 * Drives an artist's live broadcast end to end with an empty data set. The app talks to the local
 * ApiServer, and the broadcast itself goes to a local IngestServer. Opening the artist home
 * creates one stream session in the store. Going live marks that session live, which a second
 * user's live screen detects, and stopping removes it. Other tests cover an unreachable ingest and
 * a session held by another user.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.activity.MediaScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.stubserver.ApiServer;
import uk.co.valroro.stubserver.IngestServer;

@RunWith(RobolectricTestRunner.class)
public class ArtistBroadcastActivityTest {

    private ApiServer server;
    private IngestServer ingest;
    private ArtistMainActivity home;

    @Before
    public void start() throws Exception {
        server = serve("{}");
        // The ingest listens on its default port; its received counter shows how many bytes of the
        // broadcast arrived.
        ingest = new IngestServer(IngestServer.DEFAULT_PORT);
        signIn();
        home = launch(ArtistMainActivity.class, (Bundle) null);
        // Opening the artist home is expected to register one stream session before any test body
        // runs.
        await(() -> server.store.all("streamSessions").size() == 1);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        ingest.stop();
    }

    private Intent goLive() throws Exception {
        home.findViewById(R.id.artist_stream_live).performClick();
        // peek leaves the recorded request in place so the wait can poll it; get then removes it
        // and returns its intent, which the test starts itself.
        await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Whether another user's live screen shows the player (else the offline note). */
    private boolean viewerSeesTheStream() throws Exception {
        ApiClient client = DiscipleApplication.getComponent().get(ApiClient.class);
        String artist = client.getToken();
        // The viewer runs as user 2 through the shared ApiClient, so the token changes before the
        // viewer screen is built and is restored afterwards.
        client.setToken(server.store.issueToken(2));
        ViewLiveStreamActivity viewer = Robolectric.buildActivity(ViewLiveStreamActivity.class).setup().get();
        // The screen either attaches the player fragment or shows the offline note; waiting for
        // either keeps the check from reading the views too early.
        await(() -> viewer.getSupportFragmentManager().findFragmentById(R.id.live_stream_player) != null
                || viewer.findViewById(R.id.live_stream_offline).getVisibility() == View.VISIBLE);
        client.setToken(artist);
        return viewer.findViewById(R.id.live_stream_offline).getVisibility() != View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void goesLiveStreamsToTheIngestAndStops() throws Exception {
        assertFalse(viewerSeesTheStream());
        ArtistBroadcastActivity live = Robolectric.buildActivity(ArtistBroadcastActivity.class, goLive()).setup().get();
        await(() -> "You are live".equals(text(live, R.id.broadcast_state)));
        // The session the home screen made is now marked live.
        await(() -> server.store.where("streamSessions", s -> s.get("live").getAsBoolean()).size() == 1);
        assertTrue(viewerSeesTheStream());
        await(() -> {
            // Each check moves the looper clock on by 100 ms, so delayed bitrate updates get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(live, R.id.broadcast_bitrate).endsWith("kbit/s");
        });
        // 256 * 1024 = 262144 bytes; the ingest has to receive more than that.
        long afterSpeedTest = 256 * 1024;
        await(() -> ingest.received.get() > afterSpeedTest);

        live.findViewById(R.id.broadcast_stop).performClick();
        // Stopping finishes the screen with RESULT_OK and deletes the session from the store.
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        await(() -> server.store.all("streamSessions").size() == 0);
        // A fresh home screen creates a new session that is not live, so the viewer sees the
        // offline note again.
        Robolectric.buildActivity(ArtistMainActivity.class).setup();
        await(() -> server.store.all("streamSessions").size() == 1);
        assertFalse(viewerSeesTheStream());
    }

    @Test
    public void unreachableIngestIsAPoorNetwork() throws Exception {
        // Nothing listens on the ingest port, so the broadcast cannot connect.
        ingest.stop();
        Intent request = goLive();
        ArtistBroadcastActivity live = Robolectric.buildActivity(ArtistBroadcastActivity.class, request).setup().get();
        await(live::isFinishing);
        // The screen finishes itself with result code 2.
        assertEquals(2, shadowOf(live).getResultCode());
        // Robolectric does not route results between screens, so the test hands this one to home
        // with the original request.
        shadowOf(home).receiveResult(request, shadowOf(live).getResultCode(), null);
        assertEquals("Poor network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void someoneElseStreamingKeepsTheArtistOff() throws Exception {
        // A LIVESTREAM session of user 2 now sits next to the artist's own.
        server.store.all("streamSessions").add(new JsonParser().parse("{userId:2,type:'LIVESTREAM'}"));
        home.findViewById(R.id.artist_stream_live).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("There is currently another user streaming or about to stream",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No broadcast screen is requested while the other session exists.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
