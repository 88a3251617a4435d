/*
 * Fills an EventAdapter's injectable members. The injector for ItemListAdapter<Event> handles the
 * inherited members first, then subscription is read from its provider. create only wraps the
 * constructor.
 */
package uk.co.valroro.adapter.event;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.adapter.ItemListAdapter;
import uk.co.valroro.model.Event;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class EventAdapterInjector implements MembersInjector<EventAdapter> {
  private final MembersInjector<ItemListAdapter<Event>> baseInjector;

  private final Provider<SubscriptionStatusManager> subscriptionProvider;

  public EventAdapterInjector(
      MembersInjector<ItemListAdapter<Event>> baseInjector,
      Provider<SubscriptionStatusManager> subscriptionProvider) {
    // Both asserts check only when Java assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  @Override
  public void injectMembers(EventAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // get() runs once per injected adapter, and the result is what bindButtons later hands to
    // every EventButtonListener it creates for that adapter's rows.
    instance.subscription = subscriptionProvider.get();
  }

  public static MembersInjector<EventAdapter> create(
      MembersInjector<ItemListAdapter<Event>> baseInjector,
      Provider<SubscriptionStatusManager> subscriptionProvider) {
    return new EventAdapterInjector(baseInjector, subscriptionProvider);
  }
}
