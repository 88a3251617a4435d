/*
 * Turns an event's buttons into click handlers on up to three TextViews. bindButtons sets
 * visibility and text from the event's button list and attaches one listener per present button.
 * Each listener keeps its button, the subscription manager and the activity. On click it either
 * shows the premium-only dialog, opens an email chooser for mailto links, or opens the URL in a
 * web view.
 */
package uk.co.valroro.adapter.event;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.dialog.PremiumDialogs;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventButton;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class EventButtonListener implements View.OnClickListener {

	private EventButton button;
	private SubscriptionStatusManager subscription;
	private BaseActionBarActivity activity;

	public EventButtonListener(EventButton button, SubscriptionStatusManager subscription, BaseActionBarActivity activity) {
		this.button = button;
		this.subscription = subscription;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Subscription is read at click time rather than bind time, so a change in status applies
		// on the next tap without rebinding.
		boolean premium = subscription.isSubscribed();

		String url = button.getUrl();
		Uri uri = Uri.parse(url);
		String protocol = uri.getScheme();

		if (!premium && button.isPremiumOnly()) {
			PremiumDialogs.showPremiumOnlyDialog(activity, activity.getPremiumInfo());
		} else if("mailto".equals(protocol)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			activity.startActivity(Intent.createChooser(intent, "Send Email"));
		} else {
			NavigationHandler navigationHandler = new NavigationHandler(activity);
			navigationHandler.startWebViewActivity(url, false, false, !button.isSecret(),true,false,"");
		}
	}

	public static void bindButtons(Event event, TextView button1, TextView button2, TextView button3, SubscriptionStatusManager subscription, BaseActionBarActivity activity) {
		// With two buttons, button1 and button2 are VISIBLE and button3 is INVISIBLE, which keeps
		// its space in the row; an empty list hides all three.
		button1.setVisibility(event.getButtons().size() >= 1 ? View.VISIBLE : View.INVISIBLE);
		button2.setVisibility(event.getButtons().size() >= 2 ? View.VISIBLE : View.INVISIBLE);
		button3.setVisibility(event.getButtons().size() >= 3 ? View.VISIBLE : View.INVISIBLE);

		int size = event.getButtons().size();
		final EventButton eventButton1 = size > 0 ? event.getButtons().get(0) : null;
		final EventButton eventButton2 = size > 1 ? event.getButtons().get(1) : null;
		final EventButton eventButton3 = size > 2 ? event.getButtons().get(2) : null;


		// A missing button leaves that TextView's text and listener unchanged, and that view has
		// already been hidden above.
		if (eventButton1 != null) {
			button1.setText(eventButton1.getTitle());
			button1.setOnClickListener(new EventButtonListener(eventButton1, subscription, activity));
		}

		if (eventButton2 != null) {
			button2.setText(eventButton2.getTitle());
			button2.setOnClickListener(new EventButtonListener(eventButton2, subscription, activity));
		}

		if (eventButton3 != null) {
			button3.setText(eventButton3.getTitle());
			button3.setOnClickListener(new EventButtonListener(eventButton3, subscription, activity));
		}
	}
}
