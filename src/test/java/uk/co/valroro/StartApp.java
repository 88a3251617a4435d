/*
 * A runnable check rather than an assertion. It serves the sample data on the default port and
 * builds the activity the launcher intent names. It keeps replacing that activity with the screen
 * it starts, for as long as the current one is finishing itself. Then it prints the visible text
 * of the screen it settles on.
 */
package uk.co.valroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.valroro.stubserver.ApiServer;

/**
 * Starts the app under Robolectric against the API server stand-in and its sample data, follows
 * the launcher to the first screen it opens, and prints what that screen shows. Run it with the
 * README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, ApiServer.load("stubs/sample-data"));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Loops while the current screen is finishing, for at most 500 rounds of 10 ms (about 5
        // s); a screen that stays open ends the loop at once.
        for (int i = 0; i < 500 && activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Each started intent is built and set up like the launcher's, so a chain of
            // forwarding screens is followed one by one.
            if (next != null) activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // A last idle lets posted work of the final screen run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("First screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, and the early return above drops a hidden group's whole
        // subtree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
