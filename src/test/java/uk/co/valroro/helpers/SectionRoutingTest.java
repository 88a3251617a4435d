/*
 * Calls NavigationHandler.startSection once per SectionType and checks which screen and extras
 * each one starts. It reads the intent Robolectric recorded as the host's next started activity.
 * Every section shares the title "S", group key "fan-wall" and archive tag "archive", so only the
 * type and url change between calls. Both tests load the configuration before launching the host.
 * The merchandise route takes its url from that configuration when a store url is set.
 */
package uk.co.valroro.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.ArchiveFolderActivity;
import uk.co.valroro.activity.EventsPagerActivity;
import uk.co.valroro.activity.FmPagerActivity;
import uk.co.valroro.activity.GroupsActvitity;
import uk.co.valroro.activity.MusicPagerActivity;
import uk.co.valroro.activity.ViewLiveStreamActivity;
import uk.co.valroro.activity.WallActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.activity.webview.WebViewActivity;
import uk.co.valroro.helpers.navmenu.Section;
import uk.co.valroro.helpers.navmenu.Section.SectionType;
import uk.co.valroro.ui.wall.WallActivityImmersive;

public class SectionRoutingTest extends AccountScreenTest {

    /**
     * Each test assigns this before calling open, which casts it to WelcomeImageActivity.
     */
    private Activity host;

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent its
     * own section started.
     */
    private Intent open(SectionType type, String url) {
        new NavigationHandler((WelcomeImageActivity) host).startSection(new Section("S", type, "fan-wall", "archive", url, false));
        return shadowOf(host).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, SectionType type) {
        // The type name is the assertion message, so a failure names the section type that routed
        // wrongly.
        assertEquals(type.name(), screen.getName(), open(type, "").getComponent().getClassName());
    }

    @Test
    public void everySectionTypeOpensItsScreen() {
        loadConfiguration();
        host = launch(WelcomeImageActivity.class, new Intent());
        assertOpens(GroupsActvitity.class, SectionType.home);
        assertOpens(WallActivity.class, SectionType.wall);
        // The fan wall passes the section's group key through as ARG_GROUP_KEY.
        assertEquals("fan-wall", open(SectionType.fanwall, "").getStringExtra("ARG_GROUP_KEY"));
        assertOpens(WallActivityImmersive.class, SectionType.immersive_wall);
        // The default of -1 makes a missing tab extra fail the check instead of reading as tab 0.
        assertEquals(0, open(SectionType.social, "").getIntExtra(FmPagerActivity.ARG_TAB_ID, -1));
        assertOpens(FmPagerActivity.class, SectionType.friends);
        assertOpens(MusicPagerActivity.class, SectionType.music);
        assertOpens(ViewLiveStreamActivity.class, SectionType.live);
        // Archive sections pass their archive tag to the folder screen.
        assertEquals("archive", open(SectionType.archive, "").getStringExtra(ArchiveFolderActivity.ARCHIVE_TAG_KEY));
        assertOpens(EventsPagerActivity.class, SectionType.events);
        assertEquals("http://x.org/a", open(SectionType.web, "http://x.org/a").getStringExtra(WebViewActivity.URL));
        // With a store url in the configuration, merchandise ignores the section's own url and
        // opens the configured store page.
        assertEquals("http://127.0.0.1:8089/api/v2/pages/store", open(SectionType.merchandise, "http://x.org/shop").getStringExtra(WebViewActivity.URL));
        Intent support = open(SectionType.support, "");
        assertEquals("http://127.0.0.1:8089/api/v2/pages/faq", support.getStringExtra(WebViewActivity.URL));
        // Support pages are opened with links sent outside the web view.
        assertEquals(true, support.getBooleanExtra(WebViewActivity.OPEN_LINKS_EXTERNALLY, false));
    }

    @Test
    public void merchandiseWithoutAStoreUrlOpensTheSectionUrl() {
        // Blanking storeUrl before loadConfiguration leaves merchandise with no configured store
        // page.
        server.store.settings("configuration").addProperty("storeUrl", "");
        loadConfiguration();
        host = launch(WelcomeImageActivity.class, new Intent());
        Intent shop = open(SectionType.merchandise, "http://x.org/shop");
        assertEquals("http://x.org/shop", shop.getStringExtra(WebViewActivity.URL));
        // In this fallback the web view is also asked to show its buttons.
        assertEquals(true, shop.getBooleanExtra(WebViewActivity.SHOW_BUTTONS, false));
    }
}
