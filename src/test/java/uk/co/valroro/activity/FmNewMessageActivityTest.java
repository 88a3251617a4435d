/*
 * Checks that choosing a friend on the new-message screen creates a conversation between the
 * signed-in user and that friend, and starts the chat for it.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import uk.co.valroro.SocialScreenTest;

public class FmNewMessageActivityTest extends SocialScreenTest {

    @Test
    public void pickedFriendGetsANewConversation() throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        // Only user 5 is a friend of 1000, so the picker lists a single row.
        put("friendships", "{userId:1000,friendId:5}");
        signIn(1000);
        nav().startFmNewMessageActivity();
        FmNewMessageActivity a = open(null);
        idleUntil(() -> a.getRecyclerView().getChildCount() > 0);
        assertEquals("New message", a.getSupportActionBar().getTitle());
        assertEquals("Alex Kim|", texts(a.getRecyclerView()));
        a.getRecyclerView().getChildAt(0).performClick();
        // The conversation is created on the server before the chat starts, so the test waits for
        // the started intent.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        long id = shadowOf(a).getNextStartedActivity().getLongExtra(FmChatActivity.ARG_CONVERSATION_ID, 0);
        assertEquals("[1000,5]", server.store.get("conversations", id).get("participantIds").toString());
    }
}
