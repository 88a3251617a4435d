/*
 * Checks that the live stream screen shows the player and chat only while a live session exists.
 * The stub server starts with no stream sessions, so the offline view shows first. The test then
 * adds a live session straight into the store and pauses and resumes the screen so it checks
 * again. After that, the player must be visible and playing, and the chat area shows its empty
 * message.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static uk.co.valroro.activity.MediaScreens.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ViewLiveStreamActivityTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = serve("{}");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheStreamAndChatOnlyWhileSomeoneIsLive() throws Exception {
        // Keeps the ActivityController rather than only the activity, so the test can later drive
        // pause and resume.
        ActivityController<ViewLiveStreamActivity> screen = Robolectric.buildActivity(ViewLiveStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewLiveStreamActivity.class)).setup();
        ViewLiveStreamActivity a = screen.get();
        await(() -> a.findViewById(R.id.live_stream_offline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.live_stream_player).getVisibility());

        // A session with live:true added directly to the store is what turns the screen from
        // offline to playing.
        server.store.all("streamSessions").add(new JsonParser().parse("{userId:2,type:'LIVESTREAM',live:true}"));
        screen.pause().resume();
        await(() -> a.findViewById(R.id.live_stream_player).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.live_stream_offline).getVisibility());
        // The player is reached through the fragment held in live_stream_player, and must be
        // playing.
        SimpleExoPlayerView player = (SimpleExoPlayerView) a.getSupportFragmentManager().findFragmentById(R.id.live_stream_player).getView();
        assertTrue(player.getPlayer().isPlaying());
        assertEquals("No chat messages yet", ((TextView) a.findViewById(R.id.live_stream_chat_empty)).getText().toString());
    }
}
