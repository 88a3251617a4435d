/*
 * Drives the events pager, whose Upcoming and Past tabs each hold a fragment listing events from
 * the test server, and checks the row text and what a click starts. row flattens a row view into
 * one string. list finds the current page's RecyclerView by indexing the fragment manager's
 * fragments with the pager's current item, so it relies on the fragment order matching the page
 * order.
 */
package uk.co.valroro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import uk.co.valroro.SocialScreenTest;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.Event;

public class EventsPagerActivityTest extends SocialScreenTest {

    /**
     * Reads eleven fixed views in order, appending each one's text, then "(hidden)" if it is not
     * VISIBLE, then a pipe, and finally the day-of-week background as ARGB hex. For example, an
     * event with one button ends "Tickets|(hidden)|(hidden)|ffd50000", where the unused buttons
     * have empty text and show only the marker.
     */
    static String row(View v) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.gigevent_dayofweek, R.id.gigevent_dayofmonth, R.id.gigevent_month, R.id.gigevent_year,
                R.id.gigevent_name, R.id.gigevent_venue, R.id.gigevent_location, R.id.gigevent_time, R.id.event_button_1, R.id.event_button_2, R.id.event_button_3})
            b.append(((TextView) v.findViewById(id)).getText()).append(v.findViewById(id).getVisibility() == View.VISIBLE ? "" : "(hidden)").append('|');
        // The cast holds only while the day-of-week background is a ColorDrawable.
        return b.append(Integer.toHexString(((ColorDrawable) v.findViewById(R.id.gigevent_dayofweek).getBackground()).getColor())).toString();
    }

    private RecyclerView list(EventsPagerActivity a) {
        return a.getSupportFragmentManager().getFragments().get(((ViewPager) a.findViewById(R.id.pager)).getCurrentItem()).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void futureAndPastTabsListTheirEvents() throws Exception {
        // Clearing every stored event first means each tab lists just the one event added below.
        server.store.remove("events", e -> true);
        put("events", "{title:'Quiet Gig',venue:'Hall',location:'Leeds',startsAt:'2035-06-01T18:30:00Z',buttons:[{title:'Tickets',url:'https://t.example.com'}]}");
        put("events", "{title:'Barn Dance',venue:'Old Barn',location:'York',startsAt:'2001-02-03T10:00:00Z',buttons:[{title:'Photos',url:'https://p.example.com'}]}");
        signIn(2);
        nav().startEventsPagerActivity();
        EventsPagerActivity a = open(null);
        // Waits for the first tab's list to bind before inspecting it.
        idleUntil(() -> list(a).getChildCount() > 0);
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("Upcoming", tabs.getTabAt(0).getText());
        assertEquals("Past", tabs.getTabAt(1).getText());
        assertEquals(1, list(a).getChildCount());
        assertEquals("FRI|1|JUN|2035|Quiet Gig|Hall|Leeds|18:30|Tickets|(hidden)|(hidden)|ffd50000", row(list(a).getChildAt(0)));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // Switching to page 1 loads the Past fragment, so its new list is awaited too.
        idleUntil(() -> list(a).getChildCount() > 0);
        assertEquals("SAT|3|FEB|2001|Barn Dance|Old Barn|York|10:00|Photos|(hidden)|(hidden)|ff7b7b7b", row(list(a).getChildAt(0)));
        list(a).getChildAt(0).performClick();
        // Clicking a past event starts the detail screen with the direction as the string PAST and
        // the Event parcelled in.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("PAST", detail.getStringExtra(EventViewActivity.Companion.getEVENT_DIRECTION()));
        assertEquals("Barn Dance", ((Event) detail.getParcelableExtra(EventViewActivity.Companion.getEVENT())).getTitle());
    }
}
