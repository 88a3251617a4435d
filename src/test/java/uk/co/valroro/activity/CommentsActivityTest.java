/*
 * Exercises the comments screen for one fan-wall post: listing and paging, sending text and GIF
 * comments, and reporting, deleting and opening authors. open seeds the post and a chosen number
 * of replies in the test server's store, signs in user 2 and launches the screen with the post id.
 * stored counts what the server holds for that post, so the assertions check both the list and the
 * store. Asynchronous loads are awaited with idleUntil, and activity results are fed back by hand
 * with receiveResult.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.giphy.GifSet;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest extends WallScreenTest {

    /**
     * Id of the seeded post; stored filters on it, so open must run first.
     */
    private long postId;
    private CommentsActivity a;
    private RecyclerView list;

    private void open(int comments) {
        postId = post("fan-wall", 3, "How was your week?");
        // Author ids alternate between 4 and 3 (i = 1 gives 1 % 2 + 3 = 4, i = 2 gives 3), so the
        // signed-in user 2 owns none of these replies.
        for (int i = 1; i <= comments; i++)
            insert("comments", "{commentableType:'posts',commentableId:" + postId + ",authorId:" + (i % 2 + 3) + ",content:'Reply " + i + "'}");
        startUp(2);
        a = launch(CommentsActivity.class, CommentsActivity.Companion.createBundle(postId, true));
        list = a.findViewById(R.id.recycler_view);
    }

    private int stored(String collection) {
        // Comments without a commentableId are skipped before getAsLong, which would otherwise
        // fail on the missing field.
        return server.store.where(collection, c -> c.has("commentableId") && c.get("commentableId").getAsLong() == postId).size();
    }

    @Test
    public void listsPagesAndWritesComments() {
        open(25);
        assertTrue(a.findViewById(R.id.comment_input).hasFocus());
        // The first page holds 20 of the 25 replies, and the header shows the post text.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20
                && "How was your week?".equals(text(a.getWindow().getDecorView(), R.id.comments_post_text))));
        // Replies are listed newest first, so the last one inserted, Reply 25, is row 0.
        assertEquals("Reply 25", text(row(list, 0), R.id.statusitem_post));
        // Reaching row 19, the last row of the first page, makes the list fetch the remaining 5,
        // which brings the count to 25.
        row(list, 19);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 25));

        // Sending with an empty input stores nothing, so the count stays at 25.
        a.findViewById(R.id.comment_send).performClick();
        settle();
        assertEquals(25, stored("comments"));

        ((EditText) a.findViewById(R.id.comment_input)).setText("Great, thanks");
        a.findViewById(R.id.comment_send).performClick();
        assertTrue(idleUntil(() -> "Great, thanks".equals(text(row(list, 0), R.id.statusitem_post))));

        a.findViewById(R.id.comment_gif).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GiphyActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is not run; its result is delivered directly, with a GifSet in the extra that
        // the screen reads.
        GifSet gif = new GifSet("yay-0", "yay", "http://127.0.0.1:8089/gifs/yay/0/still.gif", "http://127.0.0.1:8089/gifs/yay/0/animated.gif");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("GIPHY_PARCELABLE", gif));
        assertTrue(idleUntil(() -> row(list, 0).findViewById(R.id.gif_image).getVisibility() == View.VISIBLE));
        // 27 is the 25 seeded replies plus the text comment and the GIF comment.
        assertEquals(27, stored("comments"));
        row(list, 0).findViewById(R.id.gif_image).performClick();
        assertEquals(ImageViewActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void deletesOwnReportsOthersAndOpensAuthors() {
        open(1);
        // A reply by user 2, the signed-in user, is written straight to the store, so a pull to
        // refresh is needed before the screen shows it.
        insert("comments", "{commentableType:'posts',commentableId:" + postId + ",authorId:2,content:'Mine'}");
        pull(a.findViewById(R.id.swipe_refresh_layout));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // Row 1 is the other author's reply, so clicking it offers a report rather than a delete.
        row(list, 1).performClick();
        assertEquals("Report this comment as inappropriate?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> server.store.all("reports").size() == 1));

        // Row 0 is the user's own comment; confirming removes it from both the list and the store,
        // leaving only Reply 1.
        row(list, 0).performClick();
        assertEquals("Delete this comment?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 && stored("comments") == 1));
        assertEquals("Reply 1", text(row(list, 0), R.id.statusitem_post));

        row(list, 0).findViewById(R.id.verified_content_image).performClick();
        assertEquals(FriendProfileActivity.class.getName(), nextStarted(a));
    }
}
