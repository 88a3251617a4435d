/*
 * Wall-screen helpers over the account base. They write the test's own posts into the server's
 * store and start screens from extras. They lay lists out at a fixed size to reach rows, and drive
 * pull-to-refresh and dialogs. Its static idleUntil hides the base class's one: calls from wall
 * tests advance the looper clock, while the base's startUp and loadConfiguration still use the
 * base version.
 */
package uk.co.valroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the wall screens' tests: the test's own data in the stand-in, lists laid out, time passing while the io thread works. */
public abstract class WallScreenTest extends AccountScreenTest {

    /** Stores a JSON object in a collection of the stand-in and returns it (with its new id). */
    protected JsonObject insert(String collection, String json) {
        // Holds the store's monitor while inserting, so the insert does not interleave with other
        // code that synchronizes on the same store.
        synchronized (server.store) {
            return server.store.insert(collection, new JsonParser().parse(json).getAsJsonObject());
        }
    }

    /** A new post of the user on the wall, like one a member wrote; returns its id. */
    protected long post(String groupKey, long authorId, String content) {
        // The JSON is parsed leniently, so single quotes and bare keys work. Content goes inside
        // single quotes, so it must not contain one. E.g. post("g", 3, "Hi") stores a TEXT post
        // with groupKey 'g', authorId 3 and content 'Hi', and returns the id the store gave it.
        return insert("posts", "{groupKey:'" + groupKey + "',authorId:" + authorId + ",type:'TEXT',shareable:true,content:'" + content
                + "',publishedAt:'2026-12-01T10:00:00Z'}").get("id").getAsLong();
    }

    /** Starts the screen with the extras its launcher puts into the intent. */
    protected static <T extends Activity> T launch(Class<T> type, Bundle extras) {
        return start(type, extras).get();
    }

    /** As launch, keeping the screen's lifecycle at hand (pause, resume, back to it). */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null bundle starts the screen with a bare explicit intent.
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Scrolls the list to the position on a phone-sized screen and returns that row, or null. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A measure and layout pass at 1080 by 1920 pixels makes the list bind rows around the
        // scrolled position; without it no holder exists to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null means the position was not laid out, e.g. one beyond the adapter's count.
        return holder == null ? null : holder.itemView;
    }

    protected static String text(View parent, int id) {
        View view = parent == null ? null : parent.findViewById(id);
        // Null for a null parent or a missing id; a found view must be a TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Pulls the list down, as a swipe does: the layout tells its refresh listener. */
    protected static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener is private with no getter, and setRefreshing(true) only shows the
            // spinner without calling it, so the test calls onRefresh itself.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none; the message comes from the standard
        // android.R.id.message view.
        return dialog == null || !dialog.isShowing() ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** The class name of the next screen the activity started, or the action of a system intent. */
    protected static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Consumes the intent. An explicit intent gives the screen's full class name; an implicit
        // one, such as a view or share intent, gives its action.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * Runs the main looper while the io thread talks to the stand-in, until the condition holds (at most 10 s); unlike
     * the base's, the looper's clock moves on, so delayed and next-frame work runs too.
     */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // 1000 steps, each of 10 ms of looper time plus a 10 ms sleep.
        return idleUntil(condition, 1000);
    }

    /** Lets about a second pass, for checks that nothing more happens. */
    protected static void settle() {
        // The condition never holds, so this always runs all 100 steps: about 1 s of looper time
        // and 1 s of real time.
        idleUntil(() -> false, 100);
    }

    private static boolean idleUntil(BooleanSupplier condition, int steps) {
        for (int i = 0; i < steps; i++) {
            // idleFor moves the looper's clock on by 10 ms and runs what falls due; the sleep then
            // gives the io thread real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }
}
