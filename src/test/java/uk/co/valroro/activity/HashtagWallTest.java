/*
 * Checks the hashtag wall: WallActivity opened with a hashtag bundle lists only posts whose text
 * carries the tag, and its toolbar Follow item toggles a follow record for signed-in user 2.
 * follows() reads the stub store directly, so the assertions see what the server holds rather than
 * what the screen shows.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class HashtagWallTest extends WallScreenTest {

    /**
     * Counts follow records of user 2 for #calmspace only; other users and other tags never add to
     * it.
     */
    private int follows() {
        return server.store.where("hashtagFollows", f -> f.get("userId").getAsLong() == 2
                && "#calmspace".equals(f.get("text").getAsString())).size();
    }

    @Test
    public void hashtagWallListsTaggedPostsAndFollowsTheTag() {
        // Two of the three posts carry the tag, and the post made second is expected first in the
        // list.
        post("fan-wall", 3, "Quiet corner ideas #calmspace");
        post("artist-wall", 1, "Our #calmspace at home");
        post("fan-wall", 4, "No tag here");
        startUp(2);
        WallActivity a = launch(WallActivity.class, WallActivity.Companion.createBundle("#calmspace"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Our #calmspace at home", text(row(list, 0), R.id.post_text));
        assertEquals("Quiet corner ideas #calmspace", text(row(list, 1), R.id.post_text));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The menu is built after the activity starts, so the test waits for the item before
        // reading it.
        assertTrue(idleUntil(() -> toolbar.getMenu().findItem(R.id.wall_follow) != null));
        MenuItem follow = toolbar.getMenu().findItem(R.id.wall_follow);
        assertEquals("Follow", follow.getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.wall_follow, 0);
        assertTrue(idleUntil(() -> "Unfollow".equals(toolbar.getMenu().findItem(R.id.wall_follow).getTitle().toString())));
        assertEquals(1, follows());
        // With the store cleared, opening another tag's wall must not recreate a #calmspace
        // follow.
        server.store.remove("hashtagFollows", f -> true);
        launch(WallActivity.class, WallActivity.Companion.createBundle("#bedtime"));
        settle();
        assertEquals(0, follows());

        // The first wall's item still reads Unfollow, so this tap unfollows: the title flips back
        // and the count stays at zero.
        toolbar.getMenu().performIdentifierAction(R.id.wall_follow, 0);
        assertTrue(idleUntil(() -> "Follow".equals(toolbar.getMenu().findItem(R.id.wall_follow).getTitle().toString())));
        assertEquals(0, follows());
    }
}
