package uk.co.valroro.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.ServerTest;
import uk.co.valroro.activity.article.ArticleActivity;
import uk.co.valroro.autismplanhub.R;

@RunWith(RobolectricTestRunner.class)
public class PostLinksTest extends ServerTest {

    @Test
    public void linksAndMediaOpenWhereTheyLead() {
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
        for (int i = cases.length - 1; i >= 0; i--)
            insert("posts", "{groupKey:'fan-wall',authorId:3,content:'Case " + i + "'," + cases[i][0] + "}");
        signIn(2);
        WallActivity a = launch(WallActivity.class, WallActivity.Companion.createBundle("fan-wall"));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > cases.length));
        for (int i = 0; i < cases.length; i++) {
            assertEquals("Case " + i, text(row(list, i), R.id.post_text));
            row(list, i).findViewById((Integer) cases[i][1]).performClick();
            assertEquals("Case " + i, cases[i][2], nextStarted(a));
        }
    }
}
