/*
 * Opens another user's profile as user 3 and checks that the header shows counts, custom values
 * and actions above that user's posts. It then sends a friend request from the header button.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.ui.base.LeftIconMode;

public class FriendProfileActivityTest extends SocialScreenTest {

    @Test
    public void profileShowsPostsAndDetailsAndSendsAFriendRequest() throws Exception {
        // The custom value stored for field 2 is expected on the profile as Home town: Hull.
        put("users", "{displayName:'Nia Ray',customUserValues:[{fieldId:2,value:'Hull'}]}");
        put("posts", "{groupKey:'fan-wall',authorId:1000,type:'TEXT',content:'Quiet morning walks help.',publishedAt:'2026-12-01T09:00:00Z'}");
        signIn(3);
        nav().startFmProfile(1000L, LeftIconMode.BACK);
        FriendProfileActivity a = open(null);
        // Posts and custom values arrive separately, so the test waits for both.
        idleUntil(() -> texts(a.getRecyclerView()).contains("Quiet morning") && texts(a.getRecyclerView()).contains("Hull"));
        assertEquals("Nia Ray", a.getSupportActionBar().getTitle());
        String shown = texts(a.getRecyclerView());
        // The header starts with the counts (zero friends and the one stored post), then the
        // custom value and the three actions.
        assertTrue(shown, shown.startsWith("0 friends · 1 posts|Home town: Hull|Message|Add friend|Follow|Nia Ray|"));
        a.findViewById(R.id.friend_profile_friend).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        // Exactly one request from 3 to 1000 is stored.
        assertEquals(1, server.store.where("friendRequests", f -> f.get("fromUserId").getAsLong() == 3 && f.get("toUserId").getAsLong() == 1000).size());
    }
}
