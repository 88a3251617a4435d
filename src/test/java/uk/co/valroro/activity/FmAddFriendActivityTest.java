/*
 * Tests the add-friend search: a query typed into the search view lists matching users, each with
 * add-friend and message actions. The add action posts a friend request or shows a generic error.
 * Both tests sign in as user 3 and wait for the list to fill before clicking.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;

public class FmAddFriendActivityTest extends SocialScreenTest {

    @Test
    public void searchPeopleAndAskOne() throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        put("users", "{displayName:'Ravi Das'}");
        signIn(3);
        nav().startFMAddFriendActivity();
        FmAddFriendActivity a = open(null);
        // The query ra matches both added users; the second one added is expected to have id 1001.
        searchView(a).setQuery("ra", false);
        idleUntil(() -> a.getRecyclerView().getChildCount() > 0);
        assertEquals("Nia Ray|Add friend|Message|Ravi Das|Add friend|Message|", texts(a.getRecyclerView()));
        // Row 1 is the second user, so the request goes from 3 to 1001.
        a.getRecyclerView().getChildAt(1).findViewById(R.id.group_member_approve).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("friendRequests", f -> f.get("fromUserId").getAsLong() == 3 && f.get("toUserId").getAsLong() == 1001).size());
    }

    @Test
    public void askingAFriendAgainIsRefused() throws Exception {
        signIn(3);
        nav().startFMAddFriendActivity();
        FmAddFriendActivity a = open(null);
        searchView(a).setQuery("Valerie", false);
        idleUntil(() -> a.getRecyclerView().getChildCount() > 0);
        // The search matches someone user 3 is already friends with, so the request is refused
        // with the generic error toast.
        a.getRecyclerView().getChildAt(0).findViewById(R.id.group_member_approve).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
    }
}
