/*
 * Robolectric tests for the onboarding path: the welcome video, the welcome image, the onboarding
 * terms, the onboarding pages and the startup paywall. The stub server's configuration is edited
 * before each launch. setOnboardingTerms points the legal onboarding URL at the terms page, and
 * loadedUrl reads back what a screen's web view loaded. launch, follow and next come from
 * AccountScreenTest and move from one started screen to the next.
 */
package uk.co.valroro.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.valroro.AccountScreenTest;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.fragment.ExoPlayerVODFragment;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class WelcomeTest extends AccountScreenTest {

    /**
     * Base address of pages served by the stub API; a page name is appended to it.
     */
    private static final String PAGES = "http://127.0.0.1:8089/api/v2/pages/";

    /**
     * Sets legal.onboarding.url in the stored configuration. The legal object must already exist
     * there, because getAsJsonObject returns null for a missing member.
     */
    private void setOnboardingTerms() {
        JsonObject onboarding = new JsonObject();
        onboarding.addProperty("url", PAGES + "terms");
        server.store.settings("configuration").getAsJsonObject("legal").add("onboarding", onboarding);
    }

    /**
     * Reads the web view's last loaded URL through its shadow, which tells which page a screen
     * opened.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void welcomeVideoIsFetchedAndContinueOpensTheOnboardingTerms() throws Exception {
        // With welcomeVideoUrl set, startup goes to WelcomeVideoActivity, and its player fragment
        // receives that URL as initialUrl.
        server.store.settings("configuration").addProperty("welcomeVideoUrl", PAGES + "store");
        setOnboardingTerms();
        Activity welcome = follow(launch(StartupActivity.class, new Intent()));
        ExoPlayerVODFragment player = (ExoPlayerVODFragment) ((WelcomeVideoActivity) welcome).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals(PAGES + "store", player.getArguments().getString("initialUrl"));
        // The URL being in the HttpProxyCacheServer cache shows the video was fetched through that
        // proxy. The player is then checked to be playing.
        HttpProxyCacheServer cache = DiscipleApplication.getComponent().get(HttpProxyCacheServer.class);
        assertTrue(idleUntil(() -> cache.isCached(PAGES + "store")));
        assertTrue(player.isPlaying());

        // Continue on the video screen leads to the onboarding terms.
        welcome.findViewById(R.id.btn_continue).performClick();
        assertEquals(PAGES + "terms", loadedUrl(follow(welcome)));
    }

    @Test
    public void launcherWithoutVideoOpensTheOnboardingTermsBeforeThePages() throws Exception {
        setOnboardingTerms();
        // Without welcomeVideoUrl, the launcher skips the video and opens the terms page directly.
        assertEquals(PAGES + "terms", loadedUrl(follow(launch(StartupActivity.class, new Intent()))));
    }

    @Test
    public void welcomeImageLeadsThroughTermsAndOnboardingPagesToSignUp() throws Exception {
        setOnboardingTerms();
        // WelcomeImageActivity is launched directly rather than through startup, so the
        // configuration is loaded first.
        loadConfiguration();
        Activity image = launch(WelcomeImageActivity.class, new Intent());
        image.findViewById(R.id.btn_continue).performClick();

        Activity terms = follow(image);
        assertEquals(PAGES + "terms", loadedUrl(terms));
        Button agree = terms.findViewById(R.id.btn_continue);
        assertEquals("I agree", agree.getText().toString());
        agree.performClick();

        Activity page = follow(terms);
        assertEquals(PAGES + "welcome", loadedUrl(page));
        assertEquals("Welcome", ((OnboardingWebActvity) page).getSupportActionBar().getTitle());
        page.findViewById(R.id.btn_continue).performClick();
        assertEquals(RegisterUserActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void startupPaywallListsTheStoreSubscriptionsAndBuysNothing() throws Exception {
        // The paywall is shown to a signed-in user, so user 2 is signed in first.
        signIn(2);
        Activity paywall = launch(WelcomeSubscribeActivity.class, new Intent());
        RecyclerView list = paywall.findViewById(R.id.subscriptions_list);
        // Measuring and laying out the list at 1000 by 1000 makes the RecyclerView bind its rows,
        // so getChildAt can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        Button monthly = (Button) list.getChildAt(0);
        assertEquals("Monthly subscription, first week free", monthly.getText().toString());

        // Buying fails with the store-unavailable toast, and the user remains unsubscribed.
        monthly.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_unavailable), toast());
        assertFalse(DiscipleApplication.getComponent().get(SubscriptionStatusManager.class).isSubscribed());

        // Not now stays visible after the tap and moves on to the main screen.
        paywall.findViewById(R.id.not_now).performClick();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.not_now).getVisibility());
        assertEquals(LoggedInMainActivity.class.getName(), next(paywall).getComponent().getClassName());
    }
}
