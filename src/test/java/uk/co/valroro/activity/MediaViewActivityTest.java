/*
 * Tests the media viewer pager, the video player and the full-screen image screen against a stub
 * server that knows two videos. The viewer opens on a fixed folder of four archive items parsed
 * from JSON. The tests swipe pages and press play, then launch the intent the viewer started to
 * see which URL the player loads.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.activity.MediaScreens.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.fragment.ImageViewerFragment;
import uk.co.valroro.fragment.MediaViewerPagerFragment;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MediaViewActivityTest {

    private ApiServer server;
    /**
     * Built fresh before each test in the order article, image, video, subscriber-only image, and
     * handed to the pager through createBundle.
     */
    private final List<ArchiveItem> folder = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Video 11 is the one the folder's video item refers to; video 13 is reached only by
        // launching the player directly.
        server = serve("{videos:[{id:11,url:'http://127.0.0.1:8089/media/clip.mp4'},{id:13,url:'http://127.0.0.1:8089/media/walk.mp4'}]}");
        // Both image items point at the local PNG, so they load without a network.
        for (String item : new String[]{"{id:12,archiveItemType:'ARTICLE',name:'Read',file:{id:7}}",
                "{id:10,archiveItemType:'IMAGE',file:{id:10,versions:{large:{url:'" + PNG + "',width:100,height:100}}}}",
                "{id:11,archiveItemType:'VIDEO',file:{id:11,versions:{low_quality:{thumbnailUrl:'" + PNG + "'}}}}",
                "{id:14,archiveItemType:'IMAGE',subscriberOnly:true,file:{id:14,versions:{large:{url:'" + PNG + "',width:100,height:100}}}}"})
            folder.add(new Gson().fromJson(item, ArchiveItem.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    private MediaViewActivity open() {
        return launch(MediaViewActivity.class, MediaViewerPagerFragment.createBundle(folder, new OwnedProducts(), 1));
    }

    @Test
    public void swipesImagesAndVideosAndPlaysTheVideo() throws Exception {
        MediaViewActivity m = open();
        ViewPager pager = m.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount()); // not the subscriber-only image: the store answers unpaid
        Fragment pages = m.getSupportFragmentManager().findFragmentByTag(MediaViewerPagerFragment.class.getName());
        // The image page is found at the pager's current index in the child fragment list.
        Fragment image = pages.getChildFragmentManager().getFragments().get(pager.getCurrentItem());
        assertTrue(image instanceof ImageViewerFragment);
        // The image counts as shown once the ImageView has a drawable.
        await(() -> ((ImageView) image.getView().findViewById(R.id.image)).getDrawable() != null);

        // Page 1 is the video. Pressing play is expected to start a player activity, whose intent
        // is launched next.
        pager.setCurrentItem(1);
        m.findViewById(R.id.play).performClick();
        Intent player = shadowOf(m).getNextStartedActivity();
        VideoView video = launch(VideoPlayerActivity.class, player).findViewById(R.id.video_view);
        // The URL is expected to be video 11's as stored on the server.
        await(() -> "http://127.0.0.1:8089/media/clip.mp4".equals(shadowOf(video).getVideoURIString()));
        assertTrue(video.isPlaying());
        // Launching the player for id 13 directly, without the viewer, shows that it resolves
        // another video's URL on its own.
        VideoView next = launch(VideoPlayerActivity.class, VideoPlayerActivity.Companion.createBundle(13, false, -1, false, false)).findViewById(R.id.video_view);
        await(() -> shadowOf(next).getVideoURIString() != null);
        assertEquals("http://127.0.0.1:8089/media/walk.mp4", shadowOf(next).getVideoURIString());
    }

    @Test
    public void offlineVideoSaysItCannotPlay() throws Exception {
        MediaViewActivity m = open();
        // With no active network, play starts nothing and only shows the not-reachable toast.
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        m.findViewById(R.id.play).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals(m.getString(R.string.video_not_reachable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenImage() throws Exception {
        // bundleForUrl takes the image URL itself, here the local PNG.
        ImageViewActivity a = launch(ImageViewActivity.class, ImageViewActivity.Companion.bundleForUrl(PNG));
        await(() -> ((ImageView) a.findViewById(R.id.image)).getDrawable() != null);
    }
}
