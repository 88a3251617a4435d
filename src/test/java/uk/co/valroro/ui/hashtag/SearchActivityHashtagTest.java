/*
 * Seeds a public group and a fan-wall post tagged "#calmdown", then opens hashtag search as user
 * 2. It compares the names of the visible rows before and after typing a term. With no term the
 * list shows groups. The term "calm" lists the matching hashtag ahead of the matching group. Each
 * row opens its wall by group key, and a term with no match shows the empty view.
 */
package uk.co.valroro.ui.hashtag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;

public class SearchActivityHashtagTest extends SocialScreenTest {

    /**
     * Drains the main looper first so rows from posted work are bound, then joins each attached
     * row's name with ", ". Rows that are not attached children are left out.
     */
    private String results(SearchActivityHashtag a) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getRecyclerView().getChildCount(); i++)
            b.append(((TextView) a.getRecyclerView().getChildAt(i).findViewById(R.id.item_group_name)).getText()).append(", ");
        return b.toString();
    }

    @Test
    public void termFindsHashtagsAndGroupsThatOpenTheirWalls() throws Exception {
        put("groups", "{key:'calm-corner',name:'Calm Corner',membershipType:'PUBLIC',layout:'STANDARD'}");
        put("posts", "{groupKey:'fan-wall',authorId:3,content:'Breathing helps #calmdown'}");
        signIn(2);
        nav().startSearchHashtag();
        SearchActivityHashtag a = open(null);
        idleUntil(() -> results(a).contains("Calm Corner"));
        assertEquals("School Support, Calm Corner, ", results(a));
        searchView(a).setQuery("calm", false);
        idleUntil(() -> results(a).contains("#calm"));
        assertEquals("#calmdown, Calm Corner, ", results(a));
        // Tapping the hashtag row passes the tag itself, hash included, as the group key.
        a.getRecyclerView().getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals("#calmdown", shadowOf(a).getNextStartedActivity().getStringExtra("ARG_GROUP_KEY"));
        a.getRecyclerView().getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals("calm-corner", shadowOf(a).getNextStartedActivity().getStringExtra("ARG_GROUP_KEY"));
        // A term that matches nothing must empty the list and reveal the no-results view.
        searchView(a).setQuery("zzz", false);
        idleUntil(() -> results(a).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_results).getVisibility());
    }
}
