/*
 * Covers the conversation details screen reached from a chat's menu, which lists the other
 * participants and can leave the conversation. openDetails adds one user, creates a conversation
 * with the given participant ids and signs in as 1000. It then opens the chat, waits for its
 * title, picks the details menu item and opens the resulting screen. The field c keeps the
 * conversation id so later assertions can read the conversation back from the store.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;

public class ConversationDetailActivityTest extends SocialScreenTest {

    private long c;

    private Menu menu(ConversationDetailActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private ConversationDetailActivity openDetails(String participantIds) throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        c = put("conversations", "{participantIds:" + participantIds + ",createdAt:'2026-12-01T10:00:00Z'}").get("id").getAsLong();
        signIn(1000);
        nav().startConversation(c);
        FmChatActivity chat = open(null);
        // The menu is only used once the title has loaded, so this wait guards the click below.
        idleUntil(() -> chat.getSupportActionBar().getTitle().length() > 0);
        shadowOf(chat).clickMenuItem(R.string.c_details);
        ConversationDetailActivity a = open(chat);
        idleUntil(() -> a.getRecyclerView().getChildCount() > 0);
        return a;
    }

    @Test
    public void participantsCanBeBefriendedAndTheConversationLeft() throws Exception {
        ConversationDetailActivity a = openDetails("[1000,3,5]");
        // The signed-in user 1000 is left out, and each other participant shows a message action
        // and an add-friend action.
        assertEquals("Priya Shah|Message|Add friend|Alex Kim|Message|Add friend|", texts(a.getRecyclerView()));
        // In this row layout the decline id carries the add-friend action, so this sends a request
        // from 1000 to 5, the second row.
        a.getRecyclerView().getChildAt(1).findViewById(R.id.group_member_decline).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("friendRequests", f -> f.get("fromUserId").getAsLong() == 1000 && f.get("toUserId").getAsLong() == 5).size());
        assertTrue(menu(a).performIdentifierAction(R.string.c_leave, 0));
        // Leaving finishes the screen, sends the user to the pager on tab 1 and drops 1000 from
        // the participants, leaving [3,5].
        idleUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FmPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(FmPagerActivity.ARG_TAB_ID, 0));
        assertEquals("[3,5]", server.store.find("conversations", c).get("participantIds").toString());
    }

    @Test
    public void aTwoPersonConversationCannotBeLeft() throws Exception {
        ConversationDetailActivity a = openDetails("[1000,3]");
        // With only two participants, the leave item is never added to the menu.
        assertNull(menu(a).findItem(R.string.c_leave));
    }
}
