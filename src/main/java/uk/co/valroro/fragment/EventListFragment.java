/*
 * Shows the events for one EventDirection. newInstance stores the direction in the arguments.
 * onCreate injects eventsService and derives a stream for that direction from it. onCreateView
 * builds the adapter and the click navigation. onResume subscribes to the stream and triggers a
 * refresh whose results replace the adapter's items, and onPause drops the subscriptions again.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.adapter.ItemListAdapter;
import uk.co.valroro.adapter.event.EventAdapter;
import uk.co.valroro.api.service.EventsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.model.Events;

public class EventListFragment extends BaseListFragment {

    @Inject protected EventsService eventsService;
    protected EventsService directionEvents;

    private EventAdapter eventAdapter;
    private EventDirection eventDirection;

    @Override protected int getLayoutId() {
        return R.layout.fragment_events;
    }

    public static EventListFragment newInstance(EventDirection eventDirection) {
        Logger.log(eventDirection);

        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        // The enum travels as its ordinal: for the constant declared second, 1 is stored, and
        // onCreate reads it back as values()[1]. The mapping therefore depends on the declaration
        // order of EventDirection's constants.
        args.putInt("EVENT_DIRECTION", eventDirection.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void refresh() {
        super.refresh();
        directionEvents.update();
    }

    @Override public void onResume() {
        super.onResume();

        // Subscribing before the refresh() call below means the listener is already attached when
        // the update is requested.
        subscribe(directionEvents.asObservable(), new Action1<Events>() {
            @Override public void call(Events events) {
                onEventsLoaded(events);
            }

            public void onEventsLoaded(Events events) {
                // eventAdapter is set here because onCreateView runs before onResume in the
                // fragment lifecycle.
                eventAdapter.replaceItems(events.getList());
                setProgressVisible(false);
            }
        });

        refresh();
    }

    @Override public void onPause() {
        super.onPause();

        // Pairs with the subscribe call in onResume, so each pause releases what the previous
        // resume attached.
        unsubscribeAll();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first, because isolate below is called on the injected
        // eventsService.
        DiscipleApplication.getComponent().inject(this);

        eventDirection = EventDirection.values()[getArguments().getInt("EVENT_DIRECTION")];
        // Separate events stream for the chosen direction
        directionEvents = eventsService.isolate(getActivity(), eventDirection);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the host activity to be a BaseActionBarActivity; any other host throws
        // ClassCastException.
        eventAdapter = new EventAdapter(eventDirection, (BaseActionBarActivity) getActivity());
        recyclerView.setAdapter(eventAdapter);

        eventAdapter.setListener(new ItemListAdapter.ItemClickListener<Event>() {
            @Override public void onItemClick(Event item) {
                // The list's own direction is passed along with the clicked event.
                new NavigationHandler(getActivity()).startEventActivity(item, eventDirection);
            }
        });

        return view;
    }
}
