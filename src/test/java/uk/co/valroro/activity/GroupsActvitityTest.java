/*
 * Drives the groups list screen against the stub API from SocialScreenTest. Each test seeds or
 * removes store records with put or server.store, signs in, waits for the startup response and
 * opens GroupsActvitity. It then clicks rows and reads the intent the activity started, or changes
 * the store and calls the screen's groups service update to see the list rebuilt. Rows are read
 * through row(), which forces a layout so that a holder exists for any position.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.api.ApiClient;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.hashtag.SearchActivityHashtag;
import uk.co.valroro.ui.wall.WallActivityImmersive;

public class GroupsActvitityTest extends SocialScreenTest {

    /**
     * Startup must finish before the screen opens, so the wait on the startup response comes
     * first. The final wait asks for more than three adapter items, so every test using this
     * helper relies on the store giving at least that many rows.
     */
    private GroupsActvitity openGroups(long user) throws Exception {
        signIn(user);
        StartupService startup = DiscipleApplication.getComponent().get(StartupService.class);
        startup.update();
        idleUntil(() -> startup.getStartupResponse() != null);
        nav().startGroupsActivity();
        GroupsActvitity a = open(null);
        idleUntil(() -> a.getRecyclerView().getChildCount() > 0 && a.getGroupsAdapter().getItemCount() > 3);
        return a;
    }

    /**
     * Scrolling alone does not bind the holder. Measuring and laying out a 1000 by 10000 pixel
     * list does, so findViewHolderForAdapterPosition can return the bound row even for positions
     * far down the list.
     */
    private <T extends View> T row(GroupsActvitity a, int position, int id) {
        RecyclerView list = a.getRecyclerView();
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The added public group is expected just before the final row, and the final row holds the
     * more-groups link.
     */
    @Test
    public void groupsWithBadgesOpenTheirWallsAndSearch() throws Exception {
        put("groups", "{key:'calm-corner',name:'Calm Corner',membershipType:'PUBLIC',layout:'IMMERSIVE'}");
        put("memberships", "{groupKey:'calm-corner',userId:4,status:'MEMBER',role:'MEMBER'}");
        put("posts", "{groupKey:'calm-corner',authorId:1,content:'Hello',createdAt:'2030-01-01T00:00:00Z'}");
        GroupsActvitity a = openGroups(4);
        // The adapter ends with the new group and then the link row, so with five items the group
        // sits at 3 and the link at 4.
        int last = a.getGroupsAdapter().getItemCount() - 2;
        assertEquals("Calm Corner", ((TextView) row(a, last, R.id.item_group_name)).getText().toString());
        assertEquals("1 new post", ((TextView) row(a, last, R.id.item_group_new_posts)).getText().toString());
        ((View) row(a, last, R.id.item_group_name).getParent()).performClick();
        // Clicking a group row starts the immersive wall with the group's key as its extra.
        Intent wall = shadowOf(a).getNextStartedActivity();
        assertEquals(WallActivityImmersive.class.getName(), wall.getComponent().getClassName());
        assertEquals("calm-corner", wall.getStringExtra(WallActivityImmersive.Companion.getARG_GROUP_KEY()));
        // Once the wall has been opened, the group's new-post badge is expected to be INVISIBLE,
        // keeping its space rather than being GONE.
        assertEquals(View.INVISIBLE, ((View) row(a, last, R.id.item_group_badge)).getVisibility());
        ((View) row(a, 0, R.id.item_group_name).getParent()).performClick();
        // Row 0 comes from the sample data and is expected to open that wall's group.
        assertEquals("artist-wall", shadowOf(a).getNextStartedActivity().getStringExtra("ARG_GROUP_KEY"));
        ((View) row(a, last + 1, R.id.item_group_more_groups_txt)).performClick();
        assertEquals(SearchActivityHashtag.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(((ImageView) a.findViewById(R.id.groups_background_blur)).getDrawable());
        // Dropping every membership of user 4 and asking the service to refresh rebuilds the list
        // without reopening the screen.
        server.store.remove("memberships", m -> m.get("userId").getAsLong() == 4);
        a.getGroupsService().update();
        assertTrue(idleUntil(() -> a.getGroupsAdapter().getItemCount() == 1)); // the suggested groups row
    }

    /**
     * Signs in as user 1000 and opens the screen without the startup wait that openGroups uses.
     */
    @Test
    public void noGroupsLeavesTheBackgroundOnly() throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        signIn(1000);
        nav().startGroupsActivity();
        GroupsActvitity a = open(null);
        // The condition never holds, and the result is ignored, so this only lets queued work run
        // for the whole wait.
        idleUntil(() -> false);
        assertEquals(0, a.getGroupsAdapter().getItemCount());
        assertTrue(a.getHasBackgroundResourceSet()); // the screen shows "no groups" only without a background
        assertEquals(View.GONE, a.findViewById(R.id.groups_no_groups).getVisibility());
    }

    @Test
    public void leavingEveryGroupEmptiesTheList() throws Exception {
        // The user's sample memberships are replaced by one MEMBER record per stored group, so
        // user 4 belongs to every group before the screen opens.
        server.store.remove("memberships", m -> m.get("userId").getAsLong() == 4);
        for (JsonElement g : server.store.all("groups"))
            put("memberships", "{groupKey:'" + g.getAsJsonObject().get("key").getAsString() + "',userId:4,status:'MEMBER',role:'MEMBER'}");
        GroupsActvitity a = openGroups(4);
        // Removing them all again is expected to leave no item at all, not even the single
        // suggested-groups row the first test ends with.
        server.store.remove("memberships", m -> m.get("userId").getAsLong() == 4);
        a.getGroupsService().update();
        assertTrue(idleUntil(() -> a.getGroupsAdapter().getItemCount() == 0));
    }

    @Test
    public void offlineTapShowsThePrompt() throws Exception {
        GroupsActvitity a = openGroups(4);
        // A null active network makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((View) row(a, 0, R.id.item_group_name).getParent()).performClick();
        // While offline, the tap starts nothing and shows a dialog instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void refusedListShowsTheToast() throws Exception {
        GroupsActvitity a = openGroups(4);
        // A token other than the one issued at sign-in makes the next groups request fail, and the
        // screen reports that as a toast with this text.
        DiscipleApplication.getComponent().get(ApiClient.class).setToken("expired");
        a.getGroupsService().update();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something wrong with groups", ShadowToast.getTextOfLatestToast());
    }
}
