/*
 * Follows a conversation from the Messages tab of the friends pager into the chat and sends a
 * message from there. message stores one message on the server with an empty unreadBy list. The
 * test signs in as 1000 and opens the pager on tab 1. It finds that tab's fragment by the
 * FragmentPagerAdapter tag "android:switcher:<pager id>:<index>", then opens the chat that the row
 * click starts.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;

public class FmChatActivityTest extends SocialScreenTest {

    private void message(long conversation, long author, String text, String at) {
        put("messages", "{conversationId:" + conversation + ",authorId:" + author + ",text:'" + text + "',createdAt:'" + at + "',unreadBy:[]}");
    }

    @Test
    public void conversationListOpensAChatThatSends() throws Exception {
        put("users", "{displayName:'Nia Ray'}");
        long c = put("conversations", "{participantIds:[1000,4],createdAt:'2026-12-01T10:00:00Z'}").get("id").getAsLong();
        message(c, 4, "Hello Nia", "2026-12-01T10:01:00Z");
        message(c, 1000, "Hi Tom", "2026-12-01T10:02:00Z");
        signIn(1000);
        nav().startFmPagerActivity(1, false);
        FmPagerActivity pager = open(null);
        RecyclerView conversations = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.recycler_view);
        idleUntil(() -> conversations.getChildCount() > 0);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        // The conversation row shows the other participant and the latest message.
        assertEquals("Tom Evans|Hi Tom|", texts(conversations));
        conversations.getChildAt(0).performClick();
        FmChatActivity chat = open(pager);
        idleUntil(() -> chat.getRecyclerView().getChildCount() == 2);
        assertEquals("Tom Evans", chat.getSupportActionBar().getTitle());
        // Messages are listed newest first, each as author then text.
        assertEquals("Nia Ray|Hi Tom|Tom Evans|Hello Nia|", texts(chat.getRecyclerView()));
        TextView input = chat.findViewById(R.id.fm_chat_input);
        // Whitespace-only input is not sent and stays in the field.
        input.setText("   ");
        chat.findViewById(R.id.fm_chat_send).performClick();
        assertEquals("   ", input.getText().toString());
        input.setText("See you soon");
        chat.findViewById(R.id.fm_chat_send).performClick();
        // The sent message appears at the top, and the store now holds three messages for the
        // conversation.
        idleUntil(() -> chat.getRecyclerView().getChildCount() == 3);
        assertEquals("Nia Ray|See you soon|", texts(chat.getRecyclerView().getChildAt(0)));
        assertEquals(3, server.store.where("messages", m -> m.get("conversationId").getAsLong() == c).size());
    }
}
