/*
 * Tests the music pager, which shows Albums and Singles tabs, each a MusicAlbumsFragment grid
 * filled from the stub server's musicAlbums. Tapping a row opens the album's tracks, opens an
 * external link, or does nothing for a subscriber-only album. The store gets two albums, one of
 * them subscriber-only, and one single, and the user is signed in before each test.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static uk.co.valroro.activity.MediaScreens.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.fragment.MusicAlbumsFragment;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPagerActivityTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = serve("{musicAlbums:[{id:100,albumType:'ALBUM',name:'Calm',meta:{}},"
                + "{id:101,albumType:'ALBUM',name:'Members',subscriberOnly:true,meta:{}},"
                + "{id:102,albumType:'SINGLE',name:'Linked',meta:{androidLinkUrl:'https://example.com/rain'}}]}");
        signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tabsOfAlbumsOpenTracksLinksOrNothingWhenGated() throws Exception {
        MusicPagerActivity p = launch(MusicPagerActivity.class, (Bundle) null);
        TabLayout tabs = p.findViewById(R.id.tabs);
        assertEquals("Albums", tabs.getTabAt(0).getText().toString());
        assertEquals("Singles", tabs.getTabAt(1).getText().toString());
        List<RecyclerView> grids = new ArrayList<>();
        // The grids are taken in fragment manager order, so index 0 is expected to be Albums and
        // index 1 Singles.
        for (Fragment f : p.getSupportFragmentManager().getFragments())
            if (f instanceof MusicAlbumsFragment) grids.add(f.getView().findViewById(R.id.recycler_view));
        // Albums holds both ALBUM entries, the gated one included, and Singles holds the one
        // SINGLE.
        await(() -> grids.get(0).getAdapter().getItemCount() == 2 && grids.get(1).getAdapter().getItemCount() == 1);

        Intent tracks = tap(p, grids.get(0), 0);
        assertEquals("MusicTrackActivity", screen(tracks));
        assertEquals(100, ((ArchiveItem) tracks.getParcelableExtra("archive_item")).getId());
        // The subscriber-only album is still listed, but tapping it starts nothing.
        assertNull(tap(p, grids.get(0), 1));
        // A single with an androidLinkUrl opens an intent carrying that URL as its data.
        assertEquals("https://example.com/rain", tap(p, grids.get(1), 0).getDataString());
    }
}
