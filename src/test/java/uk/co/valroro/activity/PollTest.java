package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.ServerTest;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class PollTest extends ServerTest {

    private static String line(ViewGroup poll, int i) {
        return poll.getChildCount() > i ? ((TextView) poll.getChildAt(i)).getText().toString() : null;
    }

    @Test
    public void pollShowsResultsAndTakesOneVote() {
        long post = post("fan-wall", 3, "Pick a day");
        insert("polls", "{postId:" + post + ",question:'Best day?',options:[{id:91,text:'Monday'},{id:92,text:'Friday'}]}");
        insert("pollVotes", "{pollId:" + server.store.all("polls").get(1).getAsJsonObject().get("id") + ",optionId:92,userId:3}");
        signIn(2);
        WallActivity a = launch(WallActivity.class, WallActivity.Companion.createBundle("fan-wall"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > 0 && line(poll(list), 2) != null));
        ViewGroup poll = poll(list);
        assertEquals("Best day?", line(poll, 0));
        assertEquals("Monday (0 votes)", line(poll, 1));
        assertEquals("Friday (1 vote)", line(poll, 2));

        poll.getChildAt(1).performClick();
        assertTrue(idleUntil(() -> "✓ Monday (1 vote)".equals(line(poll(list), 1))));
        assertEquals(1, server.store.where("pollVotes", v -> v.get("userId").getAsLong() == 2).size());

        poll(list).getChildAt(2).performClick();
        settle();
        assertEquals("Friday (1 vote)", line(poll(list), 2));
        assertEquals(1, server.store.where("pollVotes", v -> v.get("userId").getAsLong() == 2).size());
    }

    private static ViewGroup poll(RecyclerView list) {
        return row(list, 0).findViewById(R.id.poll_container);
    }
}
