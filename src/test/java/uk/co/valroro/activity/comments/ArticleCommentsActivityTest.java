/*
 * Robolectric test that takes the comments screen through its first load, paging of older
 * comments, a failed page load, posting, deleting and refreshing, all against the stub store.
 * Twenty-two comments are seeded on id 7, and the newest is user 2's own so that it can be deleted
 * later.
 */
package uk.co.valroro.activity.comments;

import static org.junit.Assert.*;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.api.ApiClient;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsActivityTest extends WallScreenTest {

    @Test
    public void listsPagesOlderCommentsAndRefreshesAfterWritingAndDeleting() {
        // Every comment is by user 3 except Note 22, which belongs to user 2 and is the one
        // deleted further down.
        for (int i = 1; i <= 22; i++)
            insert("comments", "{commentableType:'files',commentableId:7,authorId:" + (i == 22 ? 2 : 3) + ",content:'Note " + i + "'}");
        startUp(2);
        ArticleCommentsActivity a = launch(ArticleCommentsActivity.class, ArticleCommentsActivity.Companion.createBundle(7));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View more = a.findViewById(R.id.more_comments);
        // A page holds 20 comments, newest first. Note 22 is on top, and more_comments shows
        // because 2 older comments remain.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Note 22", text(row(list, 0), R.id.statusitem_post));
        assertEquals(View.VISIBLE, more.getVisibility());

        ApiClient api = DiscipleApplication.getComponent().get(ApiClient.class);
        String token = api.getToken();
        // With an invalid token the next page request fails and the generic error toast appears.
        // The saved token is then put back.
        api.setToken("expired");
        more.performClick();
        assertTrue(idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(a.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        api.setToken(token);
        // More is clicked twice after the failure. settle and the repeated count check confirm the
        // list ends at 22 rather than holding duplicate rows, and that more_comments hides once
        // nothing older is left.
        more.performClick();
        more.performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 22));
        settle();
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());

        ((EditText) a.findViewById(R.id.comment_input)).setText("Thanks for this");
        a.findViewById(R.id.comment_send).performClick();
        // The sent comment appears at row 0 once the list reloads.
        assertTrue(idleUntil(() -> "Thanks for this".equals(text(row(list, 0), R.id.statusitem_post))));

        // Row 1 is user 2's Note 22. Tapping it and confirming the dialog deletes it, which leaves
        // Note 21 at row 1.
        row(list, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "Note 21".equals(text(row(list, 1), R.id.statusitem_post))));

        pull(a.findViewById(R.id.swipe_refresh_layout));
        // Pulling to refresh reloads only the first page, so the count drops back to 20 with the
        // new comment still on top.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals("Thanks for this", text(row(list, 0), R.id.statusitem_post));
    }
}
