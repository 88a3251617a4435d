/*
 * Shared setup for the media tests. serve starts the stub ApiServer on a store built from the
 * sample account data merged with the test's JSON, and gives ApiClient a token for user 1. signIn
 * loads that user, and launch, tap, await and screen drive activities on Robolectric's main
 * looper. Each test stops the returned server afterwards, because every serve call uses the same
 * default port.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.stubserver.ApiServer;
import uk.co.valroro.stubserver.Store;

/** Helpers for the archive, music, media and live-stream screens' tests: the API stand-in with the sample users and the test's own data, signed in as user 1. */
public final class MediaScreens {

    /**
     * A file URL to an image in the source tree, resolved against the working directory and used
     * wherever the tests need an image URL.
     */
    static final String PNG = "file://" + new File("src/main/res/drawable/broken_image.png").getAbsolutePath();

    public static ApiServer serve(String json) throws Exception {
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown"); // Glide's singleton would outlive the test's app
        // Top-level keys of json are added over the sample data and replace a collection with the
        // same name: serve("{videos:[...]}") keeps every sample collection and sets videos to the
        // given list.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/sample-data/account.json")), "UTF-8")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) data.add(e.getKey(), e.getValue());
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new Store(data));
        DiscipleApplication.getComponent().get(ApiClient.class).setToken(server.store.issueToken(1));
        return server;
    }

    /** What the launcher does for a signed-in user before any screen: loads the user. */
    public static void signIn() throws Exception {
        DiscipleApplication.getComponent().get(StartupService.class).update();
        await(() -> DiscipleApplication.getComponent().get(UserHelper.class).getUser() != null);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds in all, idling the main looper
     * each round so that posted callbacks run. The final assert throws if the condition still
     * fails.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready when it
     * returns. Null extras leave the intent with only the component.
     */
    public static <T extends Activity> T launch(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row and returns the screen it started (null for none). */
    public static Intent tap(Activity activity, RecyclerView list, int position) {
        // Measuring and laying out a 1000 by 4000 pixel list binds the holders, so the row can be
        // found and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Keeps only the simple class name: the greedy pattern removes everything up to the last dot,
     * so uk.co.valroro.activity.MusicTrackActivity gives MusicTrackActivity.
     */
    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
