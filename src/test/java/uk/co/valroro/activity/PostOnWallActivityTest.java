/*
 * Checks that the composer opened from a wall sends posts with an image, a GIF or a video, and
 * that an empty post is not sent. write walks one round trip: the wall starts the composer for a
 * result, the test builds that activity from the captured intent, types text, and optionally feeds
 * a picker result. It then sends, waits for the composer to finish, hands its result code back to
 * the wall and returns the newest stored post by user 2. The caller then checks both the stored
 * JSON and the wall's refreshed list.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import uk.co.valroro.WallScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.giphy.GifSet;

@RunWith(RobolectricTestRunner.class)
public class PostOnWallActivityTest extends WallScreenTest {

    /** Opens the composer from the wall's post button, attaches what the picker gives, sends; returns the stored post. */
    private JsonObject write(WallActivity wall, String text, int attach, Intent picked, int expectedResult) {
        wall.findViewById(R.id.btn_new_post).performClick();
        // The wall starts the composer for a result, so the test takes that intent and builds the
        // composer from it, keeping the wall's group key for the post.
        Intent composer = shadowOf(wall).getNextStartedActivityForResult().intent;
        PostOnWallActivity p = Robolectric.buildActivity(PostOnWallActivity.class, composer).setup().get();
        ((EditText) p.findViewById(R.id.post_content)).setText(text);
        // A null picked intent skips the attach step, which leaves a text-only post.
        if (picked != null) {
            p.findViewById(attach).performClick();
            Intent picker = shadowOf(p).getNextStartedActivityForResult().intent;
            if (attach == R.id.post_attach_gif) assertEquals(GiphyActivity.class.getName(), picker.getComponent().getClassName());
            // Delivers the picked data as a RESULT_OK reply to the exact picker intent the
            // composer started, as the real picker would.
            shadowOf(p).receiveResult(picker, Activity.RESULT_OK, picked);
        }
        p.findViewById(R.id.post_send).performClick();
        assertTrue(idleUntil(p::isFinishing));
        assertEquals(expectedResult, shadowOf(p).getResultCode());
        // Passing the composer's result back to the wall lets it refresh the list, which the later
        // row checks wait for.
        shadowOf(wall).receiveResult(composer, expectedResult, null);
        // The last of user 2's stored posts is taken as the one just sent, which relies on the
        // store keeping insertion order.
        List<JsonObject> mine = server.store.where("posts", o -> o.get("authorId").getAsLong() == 2);
        return mine.get(mine.size() - 1);
    }

    @Test
    public void postsWithImageGifAndVideoReachTheWall() throws Exception {
        insert("groups", "{key:'test-wall',name:'Test Wall',membershipType:'PUBLIC'}");
        insert("memberships", "{groupKey:'test-wall',userId:2,status:'MEMBER',role:'MEMBER'}");
        server.store.find("users", 2).getAsJsonArray("groupsUserCanPostTo").add("test-wall");
        startUp(2);
        WallActivity wall = launch(WallActivity.class, WallActivity.Companion.createBundle("test-wall"));
        RecyclerView list = wall.findViewById(R.id.recycler_view);

        // A real 40×30 PNG file is written so the stored large version can be checked for its file
        // name and a width of 40.
        File image = File.createTempFile("garden", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", image);
        JsonObject post = write(wall, "Our garden", R.id.post_attach_image, new Intent().setData(Uri.fromFile(image)), -5);
        assertEquals("test-wall", post.get("groupKey").getAsString());
        assertTrue(post.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("versions").getAsJsonObject("large")
                .get("url").getAsString().endsWith(image.getName()));
        assertEquals(40, post.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("versions").getAsJsonObject("large")
                .get("width").getAsInt());
        assertTrue(idleUntil(() -> "Our garden".equals(text(row(list, 0), R.id.post_text))));

        GifSet gif = new GifSet("calm-0", "calm", "http://127.0.0.1:8089/gifs/calm/0/still.gif", "http://127.0.0.1:8089/gifs/calm/0/animated.gif");
        post = write(wall, "", R.id.post_attach_gif, new Intent().putExtra("GIPHY_PARCELABLE", gif), -5);
        assertEquals("GIF", post.get("type").getAsString());
        assertTrue(post.toString().contains(gif.getUrl()));
        // The GIF post has empty text, so it is found by the list reaching two rows rather than by
        // its text.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2));

        File video = File.createTempFile("routine", ".mp4");
        post = write(wall, "Morning routine", R.id.post_attach_video, new Intent().setData(Uri.fromFile(video)), -6);
        assertEquals("VIDEO", post.get("type").getAsString());
        // The uploaded video record keeps the picked file's URI as its url, and the post links to
        // it by video id.
        assertEquals(video.toURI().toString(), server.store.get("videos", post.getAsJsonObject("video").get("id").getAsLong()).get("url").getAsString());
        assertTrue(idleUntil(() -> "Morning routine".equals(text(row(list, 0), R.id.post_text))));
    }

    @Test
    public void emptyPostIsNotSent() {
        startUp(2);
        // Opens the composer directly, with no wall, so no group comes from a calling screen.
        PostOnWallActivity p = launch(PostOnWallActivity.class, new android.os.Bundle());
        p.findViewById(R.id.post_attach_gif).performClick();
        Intent intent = shadowOf(p).getNextStartedActivityForResult().intent;
        GiphyActivity picker = Robolectric.buildActivity(GiphyActivity.class, intent).setup().get();
        // Backing out of the GIF picker, and forwarding whatever code and intent that leaves, must
        // leave the composer with no attachment.
        picker.onBackPressed();
        shadowOf(p).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        p.findViewById(R.id.post_send).performClick();
        // With no text and no attachment, send only shows a toast; after settle() the composer is
        // still open.
        assertEquals("Write something or attach an image, a GIF or a video first", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(p.isFinishing());
    }
}
