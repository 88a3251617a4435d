/*
 * Checks the navigation drawer of the logged-in main screen against the fake server's store. It
 * covers the drawer opening by itself on first launch and recording that it has been seen, the
 * section rows and their unread badges, and taps that route to other screens. The expected badge
 * numbers are counted from the store before launching, so they follow whatever seed data the base
 * class loads. A second launch at the end shows the drawer stays closed once the
 * "navigation_drawer_learned" preference is set.
 */
package uk.co.valroro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.ProfileActivity;
import uk.co.valroro.activity.WallActivity;
import uk.co.valroro.autismplanhub.R;

public class NavigationDrawerFragmentTest extends AccountScreenTest {

    /**
     * Every launch passes "open_fm" as false. The same helper starts the second launch at the end
     * of the test.
     */
    private Activity open() {
        return launch(LoggedInMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoggedInMainActivity.class).putExtra("open_fm", false));
    }

    /**
     * Finds a row by looking for "title=<title>," inside the adapter item's toString, then renders
     * that row to read the label the user sees. The trailing comma keeps "Fan" from matching a
     * longer title. Returns null when nothing matches, so the equality check fails on null.
     */
    private static String row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains("title=" + title + ","))
                return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
        }
        return null;
    }

    @Test
    public void drawerListsTheSectionsWithBadgesAndOpensThem() throws Exception {
        startUp(1);
        // The Friends badge is the sum of conversations still unread by user 1 and friend requests
        // sent to user 1. For example, 2 unread and 1 request give "Friends  (3)", with two spaces
        // before the bracket.
        int messages = server.store.where("messages", m -> m.getAsJsonArray("unreadBy").contains(new JsonPrimitive(1))).size();
        int requests = server.store.where("friendRequests", f -> f.get("toUserId").getAsLong() == 1).size();
        // Only fan-wall posts by authors other than user 1 count towards the Fan Wall badge.
        int fanPosts = server.store.where("posts", p -> p.has("groupKey") && "fan-wall".equals(p.get("groupKey").getAsString())
                && p.get("authorId").getAsLong() != 1).size();

        Activity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // This first launch finds the drawer already open and the learned flag already stored.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("navigation_drawer_learned", false));
        ListView list = main.findViewById(R.id.nav_listview);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Friends  (" + (messages + requests) + ")", row(list, "Friends"));
        assertEquals("Fan Wall  (" + fanPosts + ")", row(list, "Fan Wall"));
        assertEquals("Valerie Roe", ((TextView) main.findViewById(R.id.nav_bar_user_name)).getText().toString());

        // The row at position 3 is the Fan Wall entry. Its click must start a wall keyed by the
        // "fan-wall" group.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("fan-wall", next(main).getStringExtra("ARG_GROUP_KEY"));
        ((View) main.findViewById(R.id.nav_bar_user_name).getParent()).performClick();
        assertEquals(ProfileActivity.class.getName(), next(main).getComponent().getClassName());

        // The learned flag is now true, so a fresh launch keeps the drawer shut.
        assertFalse(((DrawerLayout) open().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
