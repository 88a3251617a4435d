/*
 * Covers the three tabs of the friends pager: friends, messages and pending requests. openPager
 * stores one user, two friendships and two requests addressed to 1000, signs in as 1000 and opens
 * the chosen tab. list picks the current page's fragment by its "android:switcher" tag, and tabs
 * joins the three tab titles so tests can wait on the request count.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;

public class FmPagerActivityTest extends SocialScreenTest {

    /** Nia (1000): friends with Valerie and Sam, asked by Priya and Tom. */
    private FmPagerActivity openPager(int tab) throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        put("friendships", "{userId:1000,friendId:1}");
        // A friendship counts whichever side holds 1000: this one has 1000 as friendId, yet user 2
        // is still listed as a friend.
        put("friendships", "{userId:2,friendId:1000}");
        put("friendRequests", "{fromUserId:3,toUserId:1000}");
        put("friendRequests", "{fromUserId:4,toUserId:1000}");
        signIn(1000);
        nav().startFmPagerActivity(tab, false);
        FmPagerActivity a = open(null);
        // Waits until a row is bound and the titles end with ")", which happens once the request
        // count has been added to the third title.
        idleUntil(() -> list(a).getChildCount() > 0 && tabs(a).endsWith(")"));
        return a;
    }

    private RecyclerView list(FmPagerActivity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.recycler_view);
    }

    private String tabs(FmPagerActivity a) {
        TabLayout t = a.findViewById(R.id.tabs);
        return t.getTabAt(0).getText() + "," + t.getTabAt(1).getText() + "," + t.getTabAt(2).getText();
    }

    @Test
    public void tabsShowTheRequestCount() throws Exception {
        FmPagerActivity a = openPager(0);
        // The two stored requests give Requests (2).
        assertEquals("Friends,Messages,Requests (2)", tabs(a));
        assertEquals("Friends", a.getSupportActionBar().getTitle());
    }

    @Test
    public void friendOpensProfileOrConversation() throws Exception {
        FmPagerActivity a = openPager(0);
        assertEquals("Valerie Roe|Message|Sam Parker|Message|", texts(list(a)));
        // Clicking the row body opens the profile of user 2; the approve button on the same row
        // starts a conversation instead.
        list(a).getChildAt(1).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getLongExtra(FriendProfileActivity.ARG_USER_ID, 0));
        list(a).getChildAt(1).findViewById(R.id.group_member_approve).performClick();
        // The conversation is created first, so the started intent is awaited.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        long conversation = shadowOf(a).getNextStartedActivity().getLongExtra(FmChatActivity.ARG_CONVERSATION_ID, 0);
        assertEquals("[1000,2]", server.store.find("conversations", conversation).get("participantIds").toString());
    }

    @Test
    public void acceptAndIgnoreRequests() throws Exception {
        FmPagerActivity a = openPager(2);
        assertEquals("Priya Shah|Accept|Ignore|Tom Evans|Accept|Ignore|", texts(list(a)));
        // Accepting the first request stores a friendship from 1000 to 3 and drops the count to
        // (1).
        list(a).getChildAt(0).findViewById(R.id.group_member_approve).performClick();
        idleUntil(() -> tabs(a).endsWith("(1)"));
        assertEquals("Tom Evans|Accept|Ignore|", texts(list(a)));
        assertEquals(1, server.store.where("friendships", f -> f.get("userId").getAsLong() == 1000 && f.get("friendId").getAsLong() == 3).size());
        // Ignoring the remaining request removes it, leaving (0), an empty list and no requests
        // for 1000.
        list(a).getChildAt(0).findViewById(R.id.group_member_decline).performClick();
        idleUntil(() -> tabs(a).endsWith("(0)"));
        assertEquals(0, list(a).getChildCount());
        assertTrue(server.store.where("friendRequests", f -> f.get("toUserId").getAsLong() == 1000).isEmpty());
        StartupService startup = DiscipleApplication.getComponent().get(StartupService.class);
        // The shared startup response is refreshed as well, so its pending-request count also
        // reaches 0.
        idleUntil(() -> startup.getStartupResponse() != null && startup.getStartupResponse().getNotificationCountData().getmPendingFriendRequests() == 0);
        assertEquals(0, startup.getStartupResponse().getNotificationCountData().getmPendingFriendRequests());
    }
}
