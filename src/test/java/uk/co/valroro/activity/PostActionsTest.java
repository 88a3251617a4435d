/*
 * Drives the per-post actions on a wall as user 2 and checks the stub server's store after each
 * one. openWall seeds a public group the user belongs to and can post in, starts the app and opens
 * the wall. Tests must insert their posts before calling it, because the list is only waited for
 * once. click and menuOf tap views inside a row found by adapter position. stored counts the
 * matching records so that each action can be confirmed server-side, not only on screen.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.wall.MembersActivity;

@RunWith(RobolectricTestRunner.class)
public class PostActionsTest extends WallScreenTest {

    /**
     * Set by openWall; click, menuOf and stored-list checks depend on it, so every test calls
     * openWall first.
     */
    private WallActivity a;
    private RecyclerView list;

    /**
     * Adds the group to the user's groupsUserCanPostTo in the store before startUp, so the
     * signed-in user has it when the wall opens; returns once at least one row is shown.
     */
    private void openWall() {
        insert("groups", "{key:'test-wall',name:'Test Wall',membershipType:'PUBLIC'}");
        insert("memberships", "{groupKey:'test-wall',userId:2,status:'MEMBER',role:'MEMBER'}");
        server.store.find("users", 2).getAsJsonArray("groupsUserCanPostTo").add("test-wall");
        startUp(2);
        a = launch(WallActivity.class, WallActivity.Companion.createBundle("test-wall"));
        list = a.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    private void click(int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    /**
     * Counts records in the collection whose given field, read as a long, equals id; it fails on
     * records that lack the field.
     */
    private int stored(String collection, long id, String field) {
        return server.store.where(collection, o -> o.get(field).getAsLong() == id).size();
    }

    @Test
    public void likeShareCommentAndLikers() {
        long id = post("test-wall", 3, "Hello wall");
        openWall();
        // The like button toggles: the first tap gives "1 like" and one stored like, the second
        // returns to "0 likes" and none.
        click(0, R.id.like_post_button);
        assertTrue(idleUntil(() -> "1 like".equals(text(row(list, 0), R.id.like_count))));
        assertEquals(1, stored("likes", id, "likeableId"));
        // Tapping the like count opens the list of likers.
        click(0, R.id.like_count);
        assertEquals(MembersActivity.class.getName(), nextStarted(a));
        click(0, R.id.like_post_button);
        assertTrue(idleUntil(() -> "0 likes".equals(text(row(list, 0), R.id.like_count))));
        assertEquals(0, stored("likes", id, "likeableId"));

        click(0, R.id.share_post_button);
        // Sharing goes through a popup menu; choosing action_share bumps the share count and
        // starts a chooser.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_share, 0);
        assertTrue(idleUntil(() -> "1 share".equals(text(row(list, 0), R.id.share_count))));
        Intent chooser = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text's second line, after splitting on a newline, must equal the URL of the
        // first stored share link.
        assertEquals(server.store.all("shareLinks").get(0).getAsJsonObject().get("url").getAsString(), shared.split("\n")[1]);

        click(0, R.id.comment_button);
        assertEquals(CommentsActivity.class.getName(), nextStarted(a));
        click(0, R.id.verified_content_image);
        assertEquals(FriendProfileActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void unshareablePostSaysSo() {
        // shareable:false makes the share button show a toast and create no share link.
        insert("posts", "{groupKey:'test-wall',authorId:3,type:'TEXT',content:'Members only',shareable:false}");
        openWall();
        click(0, R.id.share_post_button);
        assertEquals("This post cannot be shared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.all("shareLinks").size());
    }

    /**
     * Remembers the popup that was already showing, so the wait ends only when the click has
     * opened a new one and a stale menu is never returned.
     */
    private PopupMenu menuOf(int position) {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        click(position, R.id.wall_post_dropdown_menu);
        idleUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != before);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void menuReportsOthersPostsMutesAndDeletesOwnPosts() {
        long theirs = post("test-wall", 3, "Theirs");
        long mine = post("test-wall", 2, "Mine");
        openWall();
        // The post inserted later ("Mine") is at row 0 and "Theirs" at row 1, so row 1's menu
        // hides delete and offers report.
        PopupMenu menu = menuOf(1);
        assertFalse(menu.getMenu().findItem(R.id.action_delete_post).isVisible());
        menu.getMenu().performIdentifierAction(R.id.action_report_post, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the report dialog stores exactly one report for that post.
        assertTrue(idleUntil(() -> stored("reports", theirs, "reportableId") == 1));

        // Mute is a toggle on the same menu item: its title flips to "Unmute notifications" only
        // on the muted post, and exactly one muted record exists, for that post.
        menuOf(1).getMenu().performIdentifierAction(R.id.action_block_notifications, 0);
        assertTrue(idleUntil(() -> "Notifications muted".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Unmute notifications", menuOf(1).getMenu().findItem(R.id.action_block_notifications).getTitle());
        assertEquals("Mute notifications", menuOf(0).getMenu().findItem(R.id.action_block_notifications).getTitle());
        assertEquals(1, server.store.all("mutedPosts").size());
        assertEquals(1, stored("mutedPosts", theirs, "postId"));
        // Choosing the item again unmutes the post and restores its title.
        menuOf(1).getMenu().performIdentifierAction(R.id.action_block_notifications, 0);
        assertTrue(idleUntil(() -> "Notifications unmuted".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Mute notifications", menuOf(1).getMenu().findItem(R.id.action_block_notifications).getTitle());

        // On the user's own post, report is hidden and delete removes the row and the stored post,
        // leaving only "Theirs".
        menu = menuOf(0);
        assertFalse(menu.getMenu().findItem(R.id.action_report_post).isVisible());
        menu.getMenu().performIdentifierAction(R.id.action_delete_post, 0);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 && "Theirs".equals(text(row(list, 0), R.id.post_text))));
        assertEquals(0, stored("posts", mine, "id"));
    }
}
