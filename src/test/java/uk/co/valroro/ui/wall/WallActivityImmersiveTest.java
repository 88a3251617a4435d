package uk.co.valroro.ui.wall;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class WallActivityImmersiveTest extends WallScreenTest {

    /**
     * One large image version. The image post uses it three times and the video uses it as its
     * image.
     */
    private static final String IMAGE = "{versions:{large:{url:'http://127.0.0.1:8089/m/a.jpg',width:1080,height:1920}}}";

    /** The rows of the post at the position: their view types (0 header, 1 video, 2 web, 3 image, 4 paywall). */
    private static String rows(RecyclerView list, int position) {
        // The result joins the view type of every item in the post's inner list, header first. For
        // example, "033" is a header followed by two image rows.
        RecyclerView inner = row(list, position).findViewById(R.id.recycler_view);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < inner.getAdapter().getItemCount(); i++) types.append(inner.getAdapter().getItemViewType(i));
        return types.toString();
    }

    @Test
    public void postsPageSidewaysEachAsItsRows() {
        insert("groups", "{key:'imm',name:'Stories',membershipType:'PUBLIC',layout:'IMMERSIVE'}");
        for (int i = 1; i <= 20; i++) post("imm", 3, "Filler " + i);
        // The poll hangs off a post made here. The assertions below show that this post gets no
        // row, since position 5 is already Filler 20. So the full wall holds 25 of the 26 posts.
        insert("polls", "{postId:" + post("imm", 3, "Vote") + ",question:'?',options:[]}");
        insert("posts", "{groupKey:'imm',authorId:3,type:'TEXT',content:'Members only',subscriberOnly:true}");
        insert("posts", "{groupKey:'imm',authorId:3,type:'VIDEO',content:'Routine',video:{id:1,image:" + IMAGE + "}}");
        insert("posts", "{groupKey:'imm',authorId:3,type:'IMAGE',content:'Garden',images:[" + IMAGE + "," + IMAGE + "," + IMAGE + "]}");
        insert("posts", "{groupKey:'imm',authorId:3,type:'TEXT',content:'Read on',actionButton:{text:'Open',url:'http://127.0.0.1:8089/api/v2/pages/terms'}}");
        post("imm", 3, "Plain words");
        startUp(2);
        ActivityController<WallActivityImmersive> screen = start(WallActivityImmersive.class, WallActivityImmersive.Companion.createBundle("imm"));
        WallActivityImmersive a = screen.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // 19 is only the first page, short of the 25 rows the wall holds once everything has
        // loaded.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 19));

        assertEquals("Plain words", text(row(list, 0), R.id.description));
        assertEquals("0", rows(list, 0));
        assertEquals("02", rows(list, 1));
        assertEquals("033", rows(list, 2));
        assertEquals("01", rows(list, 3));
        assertEquals("04", rows(list, 4));
        assertEquals("Filler 20", text(row(list, 5), R.id.description));

        RecyclerView inner = row(list, 4).findViewById(R.id.recycler_view);
        View paywall = row(inner, 1);
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywalltext2).getVisibility());
        assertEquals(2, ((RecyclerView) paywall.findViewById(R.id.subscriptions_list)).getAdapter().getItemCount());

        // Reaching row 13 pulls in the rest: the count goes from 19 to 25, and the last row is
        // Filler 1, the oldest post.
        row(list, 13);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 25));
        assertEquals("Filler 1", text(row(list, 24), R.id.description));
        // Pausing and resuming must neither reload nor duplicate rows, so the count stays at 25
        // once the screen settles.
        screen.pause().resume();
        settle();
        assertEquals(25, list.getAdapter().getItemCount());

        insert("groups", "{key:'imm2',name:'More',membershipType:'PUBLIC',layout:'IMMERSIVE'}");
        post("imm2", 3, "Other wall");
        // A new intent to the running activity must replace the 25 rows with the other wall's
        // single post.
        screen.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), WallActivityImmersive.class)
                .putExtras(WallActivityImmersive.Companion.createBundle("imm2"))).resume();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Other wall", text(row(list, 0), R.id.description));
    }
}
