/*
 * Adds helpers for the social screens on top of the account base. Rows are put straight into the
 * server's store. A NavigationHandler is driven from a bare host activity, and whatever screen it
 * or another screen started can then be opened. texts() flattens what a view tree shows into one
 * string for assertions.
 */
package uk.co.valroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.NavigationHandler;

/** Base of the social screens' tests (groups, events, friends, messages): the API stand-in with the sample data, a signed-in user, screens opened as the app opens them. */
public abstract class SocialScreenTest extends AccountScreenTest {

    /**
     * Built without setup(), so it never runs onCreate; it only serves as the context whose
     * started screens open() reads.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).get();

    /** Stores a JSON object in the stand-in's collection and returns it (with its new id). */
    protected JsonObject put(String collection, String json) {
        return server.store.insert(collection, new JsonParser().parse(json).getAsJsonObject());
    }

    /** A navigator on a bare host screen: what it starts is opened with open(). */
    protected NavigationHandler nav() {
        return new NavigationHandler(host);
    }

    /** Opens the screen that the navigator or the given screen started last. */
    protected <T extends Activity> T open(Activity from) {
        // A null argument reads from the host, so the navigator call must come first. The intent
        // is consumed, and the unchecked cast relies on the caller's T matching the started class.
        Intent next = shadowOf(from == null ? host : from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a view shows, each followed by "|". */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, buttons included, adds its own text. E.g. a visible layout holding TextViews
        // A and B gives "A|B|", while a hidden layout gives "" whatever it contains.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The search box a SearchActivity puts in its toolbar. */
    protected static SearchView searchView(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        // Only direct children of the toolbar are scanned; the loop returns the first SearchView,
        // so one must be there.
        for (int i = 0; ; i++) if (toolbar.getChildAt(i) instanceof SearchView) return (SearchView) toolbar.getChildAt(i);
    }
}
