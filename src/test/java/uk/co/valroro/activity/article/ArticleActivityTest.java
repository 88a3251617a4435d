/*
 * Robolectric test for the article screen. It inserts an article into the stub store, launches
 * ArticleActivity for it, and then checks in turn the web view load, the share menu item and the
 * entry to the comments screen.
 */
package uk.co.valroro.activity.article;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.activity.comments.ArticleCommentsActivity;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest extends WallScreenTest {

    @Test
    public void showsSharesAndOpensCommentsOfTheArticle() throws Exception {
        // insert returns the stored JSON with its generated id. That id is reused for the bundle,
        // the expected URL and the comments extra.
        long id = insert("articles", "{title:'Visiting the dentist',body:'<p>Practise at home first.</p>'}").get("id").getAsLong();
        startUp(2);
        ArticleActivity a = launch(ArticleActivity.class, ArticleActivity.Companion.createBundle(id, true, "Visiting the dentist"));

        String url = shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web view loads the article's amp page from the configured server string rather than
        // the body itself. Fetching that URL confirms the title is served as an h1.
        assertEquals(a.getString(R.string.disciple_server) + "/api/v2/articles/" + id + "/amp", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Visiting the dentist</h1>"));
        }

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The share item is waited for instead of being read at once, and is only invoked once it
        // is present in the toolbar menu.
        assertTrue(idleUntil(() -> toolbar.getMenu().findItem(R.id.web_view_share) != null));
        toolbar.getMenu().performIdentifierAction(R.id.web_view_share, 0);
        // Sharing goes through a chooser, so the text and subject are read from the Intent wrapped
        // in EXTRA_INTENT. They must be the amp URL and the title from the bundle.
        Intent share = (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Visiting the dentist", share.getStringExtra(Intent.EXTRA_SUBJECT));

        ((ViewGroup) a.findViewById(R.id.containerBottom)).getChildAt(0).performClick();
        // The first child of containerBottom opens ArticleCommentsActivity with the same id under
        // article_id. The default of 0 would show up if the extra were missing.
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getLongExtra("article_id", 0));
    }
}
