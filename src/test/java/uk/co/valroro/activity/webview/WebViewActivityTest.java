/*
 * Robolectric tests that open WebViewActivity through NavigationHandler from a welcome image
 * screen and check how the flags shape it. open passes the buttons, zoom, share and external flags
 * for the FAQ page, followed by a constant true and the title, and then follows to the started
 * screen. With every flag on, the page shows its buttons, zoom controls and share item, and it
 * sends links on another host to a browser. With every flag off, none of these show and all links
 * stay in the view.
 */
package uk.co.valroro.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.NavigationHandler;

public class WebViewActivityTest extends AccountScreenTest {

    /**
     * A link to another page on this same server stays inside the view; a link to another host is
     * treated as external.
     */
    private static final String FAQ = "http://127.0.0.1:8089/api/v2/pages/faq";

    private Activity open(boolean buttons, boolean zoom, boolean share, boolean external) throws Exception {
        Activity host = launch(WelcomeImageActivity.class, new Intent());
        // The test's flags are passed by position after the URL, followed by the constant true and
        // the title FAQ.
        new NavigationHandler((WelcomeImageActivity) host).startWebViewActivity(FAQ, buttons, zoom, share, external, true, "FAQ");
        return follow(host);
    }

    @Test
    public void webViewLoadsItsUrlWithTheBundlesFlags() throws Exception {
        Activity page = open(true, true, true, true);
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(FAQ, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_view_buttons).getVisibility());
        assertTrue(web.getSettings().getBuiltInZoomControls());

        // Returning false keeps the same-server link in the web view. Returning true for the
        // external link goes together with an ACTION_VIEW intent for that link.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/api/v2/pages/terms"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/help"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/help", browser.getDataString());

        // Share opens a chooser that wraps a text intent whose EXTRA_TEXT is the page URL.
        assertNotNull(shadowOf(page).getOptionsMenu().findItem(R.id.web_view_share));
        assertTrue(shadowOf(page).clickMenuItem(R.id.web_view_share));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(FAQ, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void plainWebViewKeepsLinksInsideAndHidesButtons() throws Exception {
        Activity page = open(false, false, false, false);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(View.GONE, page.findViewById(R.id.web_view_buttons).getVisibility());
        assertFalse(web.getSettings().getBuiltInZoomControls());
        // With the external flag off, the external link is not overridden and loads inside the
        // view. The menu has no share item.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/help"));
        assertNull(shadowOf(page).getOptionsMenu().findItem(R.id.web_view_share));
    }
}
