/*
 * Shared setup for Robolectric screen tests. Each test starts the local ApiServer with the sample
 * data and stops it afterwards. Helpers sign a user in and load app-wide state through the
 * DiscipleApplication component. They also move from one started screen to the next. The main
 * looper runs only when idleUntil or idle drive it, so every wait polls: idle the looper, check
 * the condition, then sleep briefly.
 */
package uk.co.valroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.stubserver.ApiServer;

/** Base of the account screens' tests: the API stand-in, a signed-in user, and screens started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountScreenTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Retries binding the port once a second, for attempts 0 through 300, about five minutes
        // in all before the BindException is rethrown. The loop ends as soon as server is set.
        for (int i = 0; server == null; i++) { // another run may still hold the port
            try {
                server = ApiServer.start(ApiServer.DEFAULT_PORT, ApiServer.load("stubs/sample-data"));
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(long userId) {
        // The token goes into the app-wide ApiClient, so every later request in the test runs as
        // that user until another token is set.
        DiscipleApplication.getComponent().get(ApiClient.class).setToken(server.store.issueToken(userId));
    }

    /** Signs the user in and loads startup, as the launcher does before the signed-in screens. */
    protected void startUp(long userId) {
        signIn(userId);
        // update() starts the load without waiting for it; the poll below runs the looper until
        // UserHelper holds a user.
        DiscipleApplication.getComponent().get(StartupService.class).update();
        UserHelper users = DiscipleApplication.getComponent().get(UserHelper.class);
        idleUntil(() -> users.getUser() != null);
    }

    /** Loads the app configuration as a screen that ran before would have. */
    protected static void loadConfiguration() {
        ConfigurationServiceUncached service = DiscipleApplication.getComponent().get(ConfigurationServiceUncached.class);
        service.update();
        idleUntil(() -> service.getLatest() != null);
    }

    protected JsonObject user(long id) {
        return server.store.find("users", id);
    }

    /** Idles the main looper until the condition holds (the io thread talks to the server meanwhile). */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // 1000 rounds with a 10 ms sleep give roughly 10 s of real time; the result is false if
        // the condition never held.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    protected static void idle() {
        // Each call idles once and returns at once because its condition is already true, so this
        // drains the main looper 50 times without sleeping.
        for (int i = 0; i < 50; i++) idleUntil(() -> true);
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity starts, or null if it starts none. */
    protected static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda. getNextStartedActivity removes
        // the intent it returns, so a second call sees the next one. If nothing is started within
        // about 10 s, the result is null.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the next screen the activity starts, with the intent it started it with. */
    protected static Activity follow(Activity activity) throws Exception {
        Intent intent = next(activity);
        // The intent must name its component; the class is loaded by that name and launched with
        // the same intent, so its extras reach the new screen.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(screen, intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
