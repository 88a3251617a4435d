/*
 * Injects an EventViewActivity. The BaseActionBarActivity injector fills the inherited fields
 * first, then one provider supplies eventService on every call.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.EventService;

public final class EventViewActivityMembersInjector implements MembersInjector<EventViewActivity> {
  private final MembersInjector<BaseActionBarActivity> membersInjector;
  private final Provider<EventService> eventServiceProvider;

  @Override
  public void injectMembers(EventViewActivity instance) {
    injectFields(instance);
  }

  public EventViewActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<EventService> eventServiceProvider) {
    // Active only with assertions enabled; otherwise a null is kept and fails on first use in
    // injectFields.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert eventServiceProvider != null;
    this.eventServiceProvider = eventServiceProvider;
  }

  public static MembersInjector<EventViewActivity> create(
      MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<EventService> eventServiceProvider) {
    return new EventViewActivityMembersInjector(membersInjector, eventServiceProvider);
  }

  public void injectFields(EventViewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first; eventService is read from its provider at this point, not
    // at construction.
    membersInjector.injectMembers(instance);
    instance.eventService = eventServiceProvider.get();
  }
}
