/*
 * Tests the signed-in home screen against the stub API from AccountScreenTest. Each test shapes
 * the store or the app configuration, starts up as user 2 and launches LoggedInMainActivity with
 * open_fm set to false. Magazine cells, the token upload and the landing redirect all complete
 * asynchronously, so the tests wait with idleUntil before asserting and read started screens
 * through next.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.Section;

public class LoggedInMainActivityTest extends AccountScreenTest {

    private Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoggedInMainActivity.class).putExtra("open_fm", false);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void magazineShowsEachWallsNewestPostAndOpensItsWall() throws Exception {
        // With no artist-wall posts left, that wall's magazine cell is expected to be GONE.
        server.store.remove("posts", p -> "artist-wall".equals(p.get("groupKey").getAsString()));
        // An IMAGE post with empty content makes the cell's subtitle describe the post type
        // instead of quoting text. The cell's title is expected to be the display name of author
        // 3.
        JsonObject post = new JsonObject();
        post.addProperty("groupKey", "fan-wall");
        post.addProperty("authorId", 3);
        post.addProperty("type", "IMAGE");
        post.addProperty("content", "");
        server.store.insert("posts", post);
        startUp(2);

        Activity main = launch(LoggedInMainActivity.class, mainIntent());
        View fan = main.findViewById(R.id.magazine_fan);
        // The cell's title is filled after loading, so the test waits for any text first.
        assertTrue(idleUntil(() -> text(fan, R.id.title).length() > 0));
        assertEquals("Priya Shah", text(fan, R.id.title));
        assertEquals("Posted an Image", text(fan, R.id.subtitle));
        assertEquals(View.GONE, main.findViewById(R.id.magazine_artist).getVisibility());

        fan.performClick();
        assertEquals("fan-wall", next(main).getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
    }

    @Test
    public void facebookUsersNewTokenIsSentToTheServer() {
        startUp(2);
        launch(LoggedInMainActivity.class, mainIntent());
        // Replacing the current Facebook token while the screen is open is expected to send the
        // new token to the server, where it shows as user 2's facebookToken in the store.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-new", "100000000000001", "10001",
                Collections.singleton("email"), null, null, null, null, null));
        assertTrue(idleUntil(() -> "fb-token-new".equals(user(2).get("facebookToken").getAsString())));
    }

    @Test
    public void landingSectionTakesOverAFreshStart() throws Exception {
        // The landing flag is set through reflection on the Section instance that the app's
        // JsonConfiguration holds, so the activity sees it when it starts.
        Section fanWall = DiscipleApplication.getComponent().get(JsonConfiguration.class).getFanWallSection();
        Field landing = Section.class.getDeclaredField("landing");
        landing.setAccessible(true);
        landing.set(fanWall, true);
        startUp(2);

        Activity main = launch(LoggedInMainActivity.class, mainIntent());
        // With a landing section, the main screen finishes at once and starts that section's wall.
        assertTrue(main.isFinishing());
        assertEquals("fan-wall", next(main).getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
    }
}
