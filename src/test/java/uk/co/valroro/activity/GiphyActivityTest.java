/*
 * Walks the GIF flow from the comment composer: cancelling the picker, searching, previewing,
 * backing out of the preview and finally picking. pick clicks the composer's GIF button and builds
 * the picker from the intent it started. Robolectric does not deliver results between activities,
 * so each result is passed back by hand with receiveResult, copying the result code and intent
 * from the finishing activity.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.giphy.GifSet;

@RunWith(RobolectricTestRunner.class)
public class GiphyActivityTest extends WallScreenTest {

    @Test
    public void searchPreviewAndPickReturnsTheGifToTheComposer() {
        startUp(2);
        long post = post("fan-wall", 3, "Hi");
        CommentsActivity composer = launch(CommentsActivity.class, CommentsActivity.Companion.createBundle(post, false));
        GiphyActivity cancelled = pick(composer);
        // Backing out returns without a GIF, so forwarding that result stores no comment.
        cancelled.onBackPressed();
        shadowOf(composer).receiveResult(cancelled.getIntent(), shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        settle();
        assertEquals(0, server.store.where("comments", c -> c.get("commentableId").getAsLong() == post).size());

        GiphyActivity picker = pick(composer);
        RecyclerView results = picker.findViewById(R.id.recycler);
        ((EditText) picker.findViewById(R.id.giphy_search_term)).setText("happy dance");
        // The search term yields 24 results from the test server.
        assertTrue(idleUntil(() -> results.getAdapter().getItemCount() == 24));

        // Row 1 opens the preview for the dance result, whose URL is served from the
        // disciple_server string.
        row(results, 1).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        GifSet gif = preview.getParcelableExtra("GIPHY_PARCELABLE");
        assertEquals("dance", gif.getTitle());
        assertTrue(gif.getUrl().startsWith(picker.getString(R.string.disciple_server)));

        GiphyDetailActivity back = Robolectric.buildActivity(GiphyDetailActivity.class, preview).setup().get();
        // Tapping the zoomed image finishes the preview without a pick, so the picker stays open.
        back.findViewById(R.id.zoomed_image).performClick();
        assertTrue(back.isFinishing());
        shadowOf(picker).receiveResult(preview, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertFalse(picker.isFinishing());

        GiphyDetailActivity detail = Robolectric.buildActivity(GiphyDetailActivity.class, preview).setup().get();
        // Next returns RESULT_OK with the GIF, and the picker then finishes with the same GifSet.
        detail.findViewById(R.id.next_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(gif, shadowOf(picker).getResultIntent().getParcelableExtra("GIPHY_PARCELABLE"));
        shadowOf(composer).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The composer posts a comment whose stored form contains the GIF URL.
        assertTrue(idleUntil(() -> server.store.where("comments", c -> c.get("commentableId").getAsLong() == post).toString().contains(gif.getUrl())));
    }

    private static GiphyActivity pick(CommentsActivity composer) {
        composer.findViewById(R.id.comment_gif).performClick();
        return Robolectric.buildActivity(GiphyActivity.class, shadowOf(composer).getNextStartedActivityForResult().intent).setup().get();
    }
}
