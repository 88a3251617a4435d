/*
 * Drives the artist home screen under Robolectric for account 1, account 2 and no signed-in user.
 * It checks which wall the post button targets and whether the live-stream button is offered. The
 * open helper must call startUp before launch, so the screen is created with the chosen user; the
 * no-user test calls launch alone. Started activities are read back from the shadow instead of
 * being run. The offline case replaces the connectivity service's active network with null before
 * clicking.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.autismplanhub.R;

public class ArtistMainActivityTest extends AccountScreenTest {

    /**
     * Signs in the given user id first, because the screen sets up its buttons when it is created.
     */
    private Activity open(long userId) {
        startUp(userId);
        return launch(ArtistMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArtistMainActivity.class));
    }

    @Test
    public void artistPostsOnTheArtistWallAndGoesLive() {
        Activity home = open(1);
        home.findViewById(R.id.artist_post).performClick();
        ShadowActivity.IntentForResult post = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("artist-wall", post.intent.getStringExtra(PostOnWallActivity.ARG_GROUP_KEY));

        View live = home.findViewById(R.id.artist_stream_live);
        assertEquals(View.VISIBLE, live.getVisibility());
        live.performClick();
        // The broadcast screen is only started once queued work has drained, so the check comes
        // after idle rather than right after the click.
        idle();
        assertEquals(ArtistBroadcastActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void fanPostsOnTheirOwnWallAndCannotGoLive() {
        // Account 2 gets the fan layout: the live button is both hidden and disabled, and posts go
        // to the fan wall.
        Activity home = open(2);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.artist_stream_live).getVisibility());
        assertFalse(home.findViewById(R.id.artist_stream_live).isEnabled());
        home.findViewById(R.id.artist_post).performClick();
        assertEquals("fan-wall", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra(PostOnWallActivity.ARG_GROUP_KEY));
    }

    @Test
    public void postWithoutACurrentUserOpensTheArtistWall() {
        // With no startUp call there is no current user, and the post button falls back to the
        // artist wall, the same as account 1.
        Activity home = launch(ArtistMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArtistMainActivity.class));
        home.findViewById(R.id.artist_post).performClick();
        assertEquals("artist-wall", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra(PostOnWallActivity.ARG_GROUP_KEY));
    }

    @Test
    public void goingLiveOfflineShowsThePrompt() {
        Activity home = open(1);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline, so the click shows
        // an alert instead of starting the broadcast.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.artist_stream_live).performClick();
        assertEquals("Can't Live Stream without connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
