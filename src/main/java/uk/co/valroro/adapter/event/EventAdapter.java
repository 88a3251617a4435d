/*
 * Shows a list of Event items in a RecyclerView, one row per event with the date split into parts,
 * title, venue, location, time and up to three link buttons. The direction given at construction
 * picks between the future and past row layouts and sets the colour behind the day of week. A view
 * type of -1000 gets the footer layout instead. Binding passes the buttons to EventButtonListener
 * together with the injected subscription manager and the activity, which the listeners use for
 * premium checks and navigation.
 */
package uk.co.valroro.adapter.event;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.adapter.ItemListAdapter;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class EventAdapter extends ItemListAdapter<Event> {

	/**
	 * Filled from the application component in the constructor, so it is set before any row is
	 * bound, and it is read only when buttons are bound.
	 */
	@Inject
	SubscriptionStatusManager subscription;

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.gigevent_dayofweek)
		TextView gigeventDayOfWeek;
		@BindView(R.id.gigevent_dayofmonth)
		TextView gigeventDayOfMonth;
		@BindView(R.id.gigevent_month)
		TextView gigeventMonth;
		@BindView(R.id.gigevent_year)
		TextView gigeventYear;
		@BindView(R.id.gigevent_name)
		TextView gigeventName;
		@BindView(R.id.gigevent_venue)
		TextView gigeventVenue;
		@BindView(R.id.gigevent_location)
		TextView gigeventLocation;
		@BindView(R.id.gigevent_time)
		TextView gigeventTime;

		@BindView(R.id.event_button_1)
		TextView eventButton1;
		@BindView(R.id.event_button_2)
		TextView eventButton2;
		@BindView(R.id.event_button_3)
		TextView eventButton3;

		public ViewHolder(ViewGroup v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}

	private final EventDirection direction;
	private final BaseActionBarActivity activity;

	public EventAdapter(EventDirection direction, BaseActionBarActivity activity) {
		// Injection runs before the final fields are assigned; direction and activity then stay
		// fixed for the adapter's whole life.
		DiscipleApplication.getComponent().inject(this);
		this.direction = direction;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// footer row
		if (viewType == -1000) {
			ViewGroup footer = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_footer, parent, false);
			return new ViewHolder(footer);

		} else {
			// Any other view type, including the default 0, gets the future row when direction is
			// FUTURE and the past row for every other direction value.
			ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
					.inflate(direction == EventDirection.FUTURE ? R.layout.item_gigsevent_future : R.layout.item_gigsevent_past, parent, false);
			return new ViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		// position indexes getItems() directly, so it has to be a valid item index; the cast holds
		// because inflateViewHolder returns this ViewHolder type for every view type.
		Event event = getItems().get(position);
		ViewHolder h = (ViewHolder) holder;

		h.gigeventName.setText(event.getTitle());
		h.gigeventVenue.setText(event.getVenue());
		h.gigeventLocation.setText(event.getLocation());
		h.gigeventDayOfWeek.setText(event.getDayOfWeek());
		h.gigeventDayOfMonth.setText(event.getDayOfMonth());
		h.gigeventMonth.setText(event.getMonth());
		h.gigeventYear.setText(event.getYear());
		h.gigeventTime.setText(event.getTime());

		EventButtonListener.bindButtons(event, h.eventButton1, h.eventButton2, h.eventButton3, subscription, activity);

		if(direction == EventDirection.FUTURE) {
			h.gigeventDayOfWeek.setBackgroundResource(R.color.fixed_color_red_strong);
		} else {
			h.gigeventDayOfWeek.setBackgroundResource(R.color.fixed_color_grey_7B);
		}
	}
}
