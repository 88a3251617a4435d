/*
 * Robolectric tests for where the launcher activity sends the user. Before each test the stub API
 * server starts from the sample data, and after it the server stops. launch resolves and builds
 * the manifest's launcher and waits for the screen it starts next. A fresh user reaches the
 * onboarding web screen, and a user with a stored token reaches the main screen, whose header
 * height follows the configured image's aspect ratio.
 */
package uk.co.valroro.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.api.ApiClient;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Reloaded from the sample data before every test, so no test sees another test's changes.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, ApiServer.load("stubs/sample-data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the manifest's launcher activity and returns the screen it starts next. */
    private Intent launch() throws Exception {
        // The query uses MAIN and LAUNCHER within the app's own package, so the test follows the
        // manifest instead of naming the class. The first match is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        Intent next = null;
        // Startup moves on asynchronously. The loop sleeps 10 ms and drains the main looper up to
        // 500 times, about five seconds, and returns null if nothing was started.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void newUserReachesWelcome() throws Exception {
        assertEquals(OnboardingWebActvity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserReachesMainScreenWithTheConfiguredHeaderImage() throws Exception {
        // Adds a large 800 by 600 version of the magazine image to the configuration before
        // launch.
        server.store.settings("configuration").add("magazineImage", new JsonParser()
                .parse("{versions:{large:{url:'http://127.0.0.1:8089/m/header.jpg',width:800,height:600}}}"));
        // A token issued for user 2 and set on the ApiClient makes startup treat the user as
        // signed in.
        DiscipleApplication.getComponent().get(ApiClient.class).setToken(server.store.issueToken(2));
        Intent next = launch();
        assertEquals(LoggedInMainActivity.class.getName(), next.getComponent().getClassName());
        View header = Robolectric.buildActivity(LoggedInMainActivity.class, next).setup().get().findViewById(R.id.magazine_image);
        // The height is the display width scaled by 600/800. On a display 480 wide that gives
        // (int)(480 / 800f * 600) = 360.
        assertEquals((int) (ImageVersions.getDisplayWidth() / 800f * 600), header.getLayoutParams().height);
    }
}
