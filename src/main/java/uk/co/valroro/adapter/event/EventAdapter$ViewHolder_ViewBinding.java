/*
 * Connects an EventAdapter.ViewHolder to the eleven TextViews in its row layout and later releases
 * them. The constructor looks up each view by id under source and stores it in the matching holder
 * field. unbind clears the stored holder and then nulls those same eleven fields, so it works once
 * per binding.
 */
package uk.co.valroro.adapter.event;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.autismplanhub.R;

public class EventAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType throws if an id is absent under source or the found view is not a
   * TextView; the quoted field name only appears in that error message.
   */
  public EventAdapter$ViewHolder_ViewBinding(EventAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gigeventDayOfWeek = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofweek, "field 'gigeventDayOfWeek'", TextView.class);
    target.gigeventDayOfMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofmonth, "field 'gigeventDayOfMonth'", TextView.class);
    target.gigeventMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_month, "field 'gigeventMonth'", TextView.class);
    target.gigeventYear = Utils.findRequiredViewAsType(source, R.id.gigevent_year, "field 'gigeventYear'", TextView.class);
    target.gigeventName = Utils.findRequiredViewAsType(source, R.id.gigevent_name, "field 'gigeventName'", TextView.class);
    target.gigeventVenue = Utils.findRequiredViewAsType(source, R.id.gigevent_venue, "field 'gigeventVenue'", TextView.class);
    target.gigeventLocation = Utils.findRequiredViewAsType(source, R.id.gigevent_location, "field 'gigeventLocation'", TextView.class);
    target.gigeventTime = Utils.findRequiredViewAsType(source, R.id.gigevent_time, "field 'gigeventTime'", TextView.class);
    target.eventButton1 = Utils.findRequiredViewAsType(source, R.id.event_button_1, "field 'eventButton1'", TextView.class);
    target.eventButton2 = Utils.findRequiredViewAsType(source, R.id.event_button_2, "field 'eventButton2'", TextView.class);
    target.eventButton3 = Utils.findRequiredViewAsType(source, R.id.event_button_3, "field 'eventButton3'", TextView.class);
  }

  @Override
  public void unbind() {
    EventAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, because the
    // reference is cleared here before any of the holder's views are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gigeventDayOfWeek = null;
    target.gigeventDayOfMonth = null;
    target.gigeventMonth = null;
    target.gigeventYear = null;
    target.gigeventName = null;
    target.gigeventVenue = null;
    target.gigeventLocation = null;
    target.gigeventTime = null;
    target.eventButton1 = null;
    target.eventButton2 = null;
    target.eventButton3 = null;
  }
}
