/*
 * Robolectric tests for the group wall screen, run against the stub API store. Each test seeds
 * groups, memberships, posts and likes through the inherited helpers, calls startUp for user 2,
 * launches WallActivity with the bundle from createBundle and then drives its views. open groups
 * the common setup so that the group and user 2's membership exist before the screen's first load.
 * The tests cover paging, pull-to-refresh, the hottest and latest sorts, returning to a stopped
 * wall, and the non-member, secret-group and admin paths.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.wall.MembersActivity;

@RunWith(RobolectricTestRunner.class)
public class WallActivityTest extends WallScreenTest {

    /**
     * A null status inserts no membership for user 2, which is how the non-member and secret-group
     * tests are set up. role is only read when status is given.
     */
    private WallActivity open(String key, String groupJson, String status, String role) {
        insert("groups", "{key:'" + key + "',name:'Test Wall'," + groupJson + "}");
        if (status != null) insert("memberships", "{groupKey:'" + key + "',userId:2,status:'" + status + "',role:'" + role + "'}");
        startUp(2);
        return launch(WallActivity.class, WallActivity.Companion.createBundle(key));
    }

    @Test
    public void groupWallPagesRefreshesAndSorts() {
        // Adds the wall key to user 2's groupsUserCanPostTo on the stored user. The later check
        // that btn_new_post is visible runs with this in place.
        server.store.find("users", 2).getAsJsonArray("groupsUserCanPostTo").add("test-wall");
        // The array has 26 slots so that post i sits at ids[i]; slot 0 stays unused.
        long[] ids = new long[26];
        for (int i = 1; i <= 25; i++) ids[i] = post("test-wall", 3, "Post " + i);
        // Post 25 is liked by user 2, so its like icon shows selected. Post 10 gets two likes,
        // from users 3 and 4, which makes it the most-liked post for the hottest filter.
        insert("likes", "{likeableId:" + ids[25] + ",likeableType:'Post',userId:2}");
        for (int user = 3; user <= 4; user++) insert("likes", "{likeableId:" + ids[10] + ",likeableType:'Post',userId:" + user + "}");
        WallActivity a = open("test-wall", "membershipType:'PUBLIC',hottestFilterEnabled:true", "MEMBER", "MEMBER");
        RecyclerView list = a.findViewById(R.id.recycler_view);

        // The first page holds 20 of the 25 posts, newest first, so row 0 is Post 25 with its
        // single like.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Post 25", text(row(list, 0), R.id.post_text));
        assertEquals("1 like", text(row(list, 0), R.id.like_count));
        assertTrue(row(list, 0).findViewById(R.id.like_post_button_icon).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.like_post_button_icon).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_new_post).getVisibility());

        // The test relies on binding row 19, the last row of the first page, to fetch the next
        // page. After it all 25 rows are present and Post 1 is last.
        row(list, 19);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 25));
        assertEquals("Post 1", text(row(list, 24), R.id.post_text));

        // Post 26 is added on the server after the list has loaded, so it only appears once the
        // swipe refresh reloads the list.
        post("test-wall", 4, "Post 26");
        pull(a.findViewById(R.id.swipe_refresh_layout));
        assertTrue(idleUntil(() -> "Post 26".equals(text(row(list, 0), R.id.post_text))));

        // Hottest puts Post 10 first with its 2 likes. Switching back to latest puts the newest
        // post, Post 26, on top again.
        a.findViewById(R.id.wall_filter_hottest).performClick();
        assertTrue(idleUntil(() -> "Post 10".equals(text(row(list, 0), R.id.post_text))));
        assertEquals("2 likes", text(row(list, 0), R.id.like_count));
        a.findViewById(R.id.wall_filter_latest).performClick();
        assertTrue(idleUntil(() -> "Post 26".equals(text(row(list, 0), R.id.post_text))));
    }

    @Test
    public void backFromAnotherWallShowsItsOwnTitleAndPosts() {
        post("wall-a", 3, "Post A");
        post("wall-b", 3, "Post B");
        insert("groups", "{key:'wall-a',name:'Wall A',membershipType:'PUBLIC'}");
        insert("groups", "{key:'wall-b',name:'Wall B',membershipType:'PUBLIC'}");
        for (String key : new String[]{"wall-a", "wall-b"}) insert("memberships", "{groupKey:'" + key + "',userId:2,status:'MEMBER',role:'MEMBER'}");
        startUp(2);
        ActivityController<WallActivity> first = start(WallActivity.class, WallActivity.Companion.createBundle("wall-a"));
        RecyclerView list = first.get().findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> "Post A".equals(text(row(list, 0), R.id.post_text))));
        // The first wall is paused and stopped, not destroyed, while wall B opens. After it
        // restarts, the asserts show it still has Wall A's title, Post A and a single item, rather
        // than anything from wall B.
        first.pause().stop();
        WallActivity second = launch(WallActivity.class, WallActivity.Companion.createBundle("wall-b"));
        assertTrue(idleUntil(() -> "Post B".equals(text(row(second.findViewById(R.id.recycler_view), 0), R.id.post_text))));
        first.restart().resume();
        settle();
        assertEquals("Wall A", first.get().getSupportActionBar().getTitle());
        assertEquals("Post A", text(row(list, 0), R.id.post_text));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void nonMemberSeesGroupInfoInstead() {
        // A PRIVATE group with no membership for user 2 makes the screen finish and start
        // GroupInfoActivity. The idleUntil result is not asserted, so a failure shows up at the
        // nextStarted check.
        WallActivity a = open("closed", "membershipType:'PRIVATE'", null, null);
        idleUntil(() -> a.isFinishing());
        assertEquals(GroupInfoActivity.class.getName(), nextStarted(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_new_post).getVisibility());
    }

    @Test
    public void unknownGroupShowsSecretGroupDialogAndCloses() {
        // A secret group the user does not belong to brings up a dialog whose message mentions
        // secret. Once the dialog is dismissed and the main looper is drained, the activity is
        // finishing.
        WallActivity a = open("team", "membershipType:'PRIVATE',secret:true", null, null);
        assertTrue(idleUntil(() -> dialogMessage() != null));
        assertTrue(dialogMessage().contains("secret"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adminOfPrivateGroupSeesRequestsBanner() {
        // The two REQUESTED memberships, from users 3 and 4, produce the count of 2 in the banner
        // seen by user 2 as ADMIN.
        insert("memberships", "{groupKey:'club',userId:3,status:'REQUESTED'}");
        insert("memberships", "{groupKey:'club',userId:4,status:'REQUESTED'}");
        WallActivity a = open("club", "membershipType:'PRIVATE'", "MEMBER", "ADMIN");
        assertTrue(idleUntil(() -> a.findViewById(R.id.requestsLayout).getVisibility() == View.VISIBLE));
        assertEquals("Requests to join: 2", text(a.getWindow().getDecorView(), R.id.requests_label));
        assertEquals(View.GONE, a.findViewById(R.id.btn_new_post).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.filterHottest).getVisibility());
        // The review button opens MembersActivity, and a tap on the toolbar opens
        // GroupInfoActivity.
        a.findViewById(R.id.btnReviewRequests).performClick();
        assertEquals(MembersActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.toolbar).performClick();
        assertEquals(GroupInfoActivity.class.getName(), nextStarted(a));
    }
}
