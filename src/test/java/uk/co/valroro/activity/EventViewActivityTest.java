/*
 * Checks the event detail screen for a past event loaded by id and for a future event passed whole
 * in the intent, plus what each of its three buttons starts. openFuture hands a fully built Event
 * with three buttons to the navigator and opens the screen. The past case stores an event on the
 * server and opens it by id with EventDirection.PAST. Rows are compared with the pipe-joined
 * string built by EventsPagerActivityTest.row, which ends in the day-of-week background colour.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.activity.webview.WebViewActivity;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventButton;
import uk.co.valroro.model.EventDirection;

public class EventViewActivityTest extends SocialScreenTest {

    private EventViewActivity openFuture() throws Exception {
        // Each button gets a title, a target and two flags; the three combinations lead to a
        // dialog, a mail chooser and the in-app web view.
        nav().startEventActivity(new Event(7, "Quiet Gig", "Hall", "Leeds", "FRI", "1", "JUN", "2035", "18:30", "Calm.", null, Arrays.asList(
                new EventButton("Meet", "https://m.example.com", true, true), new EventButton("Ask", "mailto:a@example.com", false, false),
                new EventButton("Tickets", "https://t.example.com", false, true))), EventDirection.FUTURE);
        EventViewActivity b = open(null);
        idleUntil(() -> false);
        return b;
    }

    @Test
    public void pastEventByIdThenAParcelledOne() throws Exception {
        long past = put("events", "{title:' ',venue:'Old Barn',location:'York',startsAt:'2001-02-03T10:00:00Z',description:'Done.',"
                + "buttons:[{title:'Photos',url:'https://p.example.com'}]}").get("id").getAsLong();
        signIn(2);
        nav().startEventActivity(past, EventDirection.PAST);
        EventViewActivity a = open(null);
        // The venue text appears only once the event fetched by id has been bound.
        idleUntil(() -> a.gigeventVenue.getText().length() > 0);
        // The title is a single space, so the name slot falls back to the venue and Old Barn shows
        // twice; the past colour differs from the future one.
        assertEquals("SAT|3|FEB|2001|Old Barn|Old Barn|York|10:00||||ff7b7b7b", EventsPagerActivityTest.row(a.getWindow().getDecorView()));
        assertEquals("Done.", a.eventDescription.getText().toString());
        // The past event's button container is hidden.
        assertEquals(View.GONE, a.buttonLayout.getVisibility());
        EventViewActivity b = openFuture();
        assertEquals("FRI|1|JUN|2035|Quiet Gig|Hall|Leeds|18:30|Meet|Ask|Tickets|ffd50000", EventsPagerActivityTest.row(b.getWindow().getDecorView()));
    }

    @Test
    public void buttonsForPremiumMailAndWeb() throws Exception {
        signIn(2);
        EventViewActivity b = openFuture();
        // The first button shows an alert dialog and starts nothing.
        b.eventButton1.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(b).getNextStartedActivity());
        b.eventButton2.performClick();
        // A mailto target is wrapped in a chooser, with the original intent carried in
        // EXTRA_INTENT.
        Intent mail = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("mailto:a@example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        b.eventButton3.performClick();
        // A web target opens WebViewActivity with sharing off and links opened outside the app.
        Intent web = shadowOf(b).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://t.example.com", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("share_enabled", true));
        assertTrue(web.getBooleanExtra("open_links_externally", false));
    }
}
