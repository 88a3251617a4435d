/*
 * Checks where taps on post content lead, and how some content is left inert. A table of cases
 * pairs the extra post JSON with the view to tap and the screen or intent action expected next.
 * Posts are inserted in reverse order so that, with the newest first, case i lands in row i. It
 * also checks that a bare URL in the text is not made tappable, that a subscriber-only GIF shows
 * only its still image, and that PostHelper hides the group name when a post has none. A second
 * test opens the author and the likers while signed in with signIn instead of startUp.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.activity.article.ArticleActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.model.Post;
import uk.co.valroro.ui.wall.MembersActivity;

@RunWith(RobolectricTestRunner.class)
public class PostLinksTest extends WallScreenTest {

    @Test
    public void linksAndMediaOpenWhereTheyLead() {
        // Each entry holds the JSON fields to add to the post, the id of the view to tap, and what
        // nextStarted must return: a class name for in-app screens, or an intent action for mail,
        // phone and web links.
        Object[][] cases = {
                {"actionButton:{text:'Read',url:'/articles/1'}", R.id.post_link, ArticleActivity.class.getName()},
                {"actionButton:{text:'Mail us',url:'mailto:help@example.com'}", R.id.post_link, Intent.ACTION_CHOOSER},
                {"actionButton:{text:'Call us',url:'tel:0123456789'}", R.id.post_link, Intent.ACTION_DIAL},
                {"externalLink:{url:'https://www.nhs.uk/',ogMetadata:{title:'Sleep',url:'https://www.nhs.uk/'}}", R.id.post_link, Intent.ACTION_VIEW},
                {"type:'IMAGE',images:[{versions:{large:{url:'http://127.0.0.1:8089/a.jpg',width:1080,height:810}}}]",
                        R.id.content_image_container, ImageViewActivity.class.getName()},
                {"type:'VIDEO',video:{id:1}", R.id.content_image_container, VideoPlayerActivity.class.getName()},
                {"type:'GIF',gifs:[{imageVersions:{original:{url:'http://127.0.0.1:8089/a.gif',baseUrl:'http://127.0.0.1:8089/a.gif'}}}]",
                        R.id.content_image_container, ImageViewActivity.class.getName()},
        };
        // Insertion order sets row order: with 7 cases, rows 0–6 are the cases, row 7 is the post
        // with a plain URL and row 8 is the locked GIF, both inserted first.
        insert("posts", "{groupKey:'fan-wall',authorId:3,content:'Locked',type:'GIF',subscriberOnly:true,"
                + "gifs:[{imageVersions:{original:{url:'http://127.0.0.1:8089/a.gif',baseUrl:'http://127.0.0.1:8089/a.gif'}}}]}");
        insert("posts", "{groupKey:'fan-wall',authorId:3,content:'See https://www.nhs.uk/ today'}");
        for (int i = cases.length - 1; i >= 0; i--)
            insert("posts", "{groupKey:'fan-wall',authorId:3,content:'Case " + i + "'," + cases[i][0] + "}");
        startUp(2);
        WallActivity a = launch(WallActivity.class, WallActivity.Companion.createBundle("fan-wall"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > cases.length));
        for (int i = 0; i < cases.length; i++) {
            assertEquals("Case " + i, text(row(list, i), R.id.post_text));
            row(list, i).findViewById((Integer) cases[i][1]).performClick();
            // The case label is the assertion message, so a failure names the failing row.
            assertEquals("Case " + i, cases[i][2], nextStarted(a));
        }
        TextView linked = row(list, cases.length).findViewById(R.id.post_text);
        // A URL written into the text stays plain text: no link movement method and not clickable.
        assertFalse(linked.getMovementMethod() instanceof LinkMovementMethod);
        assertFalse(linked.isClickable());
        // For the subscriber-only GIF, the still content_image is shown and gif_image is hidden.
        View locked = row(list, cases.length + 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.content_image).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.gif_image).getVisibility());

        // The same two views are passed to both calls, so the second call must also hide a group
        // name that the first made visible.
        TextView groupName = new TextView(a), to = new TextView(a);
        PostHelper helper = DiscipleApplication.getComponent().postHelper();
        helper.setupPostDateAndGroupName(new Gson().fromJson("{id:1,group:{key:'fan-wall',name:'Fan Wall'}}", Post.class), groupName, to, a, true);
        assertEquals(View.VISIBLE, groupName.getVisibility());
        helper.setupPostDateAndGroupName(new Gson().fromJson("{id:2}", Post.class), groupName, to, a, true);
        assertEquals(View.GONE, groupName.getVisibility());
    }

    @Test
    public void readerWithoutAUserOpensTheAuthorAndTheLikers() {
        // insert returns the stored object, so the generated post id can be used to attach a like
        // from user 4.
        long id = insert("posts", "{groupKey:'fan-wall',authorId:3,content:'Liked'}").get("id").getAsLong();
        insert("likes", "{likeableId:" + id + ",likeableType:'Post',userId:4}");
        // Uses signIn rather than startUp; tapping the author badge and the like count must still
        // open the profile and the likers screens.
        signIn(2);
        WallActivity a = launch(WallActivity.class, WallActivity.Companion.createBundle("fan-wall"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> "Liked".equals(text(row(list, 0), R.id.post_text))));
        row(list, 0).findViewById(R.id.verified_content_image).performClick();
        assertEquals(FriendProfileActivity.class.getName(), nextStarted(a));
        row(list, 0).findViewById(R.id.like_count).performClick();
        assertEquals(MembersActivity.class.getName(), nextStarted(a));
    }
}
