/*
 * Checks searching archive items against a stub server seeded with one folder and three articles
 * in it. Typing a term fills the list with matching items, tapping a result opens the article with
 * its file id, and a term with no match shows the no-results view. Clearing the query hides that
 * view again at once.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static uk.co.valroro.activity.MediaScreens.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityArchiveTest {

    /**
     * Started before each test and stopped after it, so every test sees only this seed.
     */
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = serve("{archiveItems:[{id:2,archiveItemType:'FOLDER',name:'Guides'},"
                + "{id:20,folderId:2,archiveItemType:'ARTICLE',name:'Sleep guide',file:{id:5}},"
                + "{id:21,folderId:2,archiveItemType:'ARTICLE',name:'School guide',file:{id:6}},"
                + "{id:22,folderId:2,archiveItemType:'ARTICLE',name:'Bedtime story',file:{id:7}}]}");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void typedTermsListMatchingItems() throws Exception {
        SearchActivityArchive s = launch(SearchActivityArchive.class, (Bundle) null);
        RecyclerView list = s.getRecyclerView();
        View noResults = s.findViewById(R.id.no_results);
        s.searchView.setQuery("GUIDE", false);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, noResults.getVisibility());
        // Row 1 opens the article with file id 6, so the two matches keep their stored order; the
        // folder named "Guides" is not one of the two results.
        Intent article = tap(s, list, 1);
        assertEquals("ArticleActivity", screen(article));
        assertEquals(6, article.getLongExtra("article_id", 0));
        // A newly launched search screen with no query lists nothing.
        assertEquals(0, launch(SearchActivityArchive.class, (Bundle) null).getRecyclerView().getAdapter().getItemCount());

        s.searchView.setQuery("zebra", false);
        await(() -> list.getAdapter().getItemCount() == 0 && noResults.getVisibility() == View.VISIBLE);
        // Clearing the query hides no-results at once, without waiting.
        s.searchView.setQuery("", false);
        assertEquals(View.GONE, noResults.getVisibility());
    }
}
