/*
 * Injects EventListFragment's eventsService. injectMembers rejects a null instance, runs the
 * BaseListFragment injector, then sets the field from its provider, which is asked once per call.
 * create only wraps the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.EventsService;

public final class EventListFragment_MembersInjector implements MembersInjector<EventListFragment> {
  private final MembersInjector<BaseListFragment> supertypeInjector;
  private final Provider<EventsService> eventsServiceProvider;

  public EventListFragment_MembersInjector(MembersInjector<BaseListFragment> supertypeInjector, Provider<EventsService> eventsServiceProvider) {  
    // The asserts are active only when assertions are enabled, so without them null providers are
    // accepted here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventsServiceProvider != null;
    this.eventsServiceProvider = eventsServiceProvider;
  }

  @Override
  public void injectMembers(EventListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, so everything BaseListFragment injects is present before
    // eventsService.
    supertypeInjector.injectMembers(instance);
    // Assigned directly, so eventsService must not be private.
    instance.eventsService = eventsServiceProvider.get();
  }

  public static MembersInjector<EventListFragment> create(MembersInjector<BaseListFragment> supertypeInjector, Provider<EventsService> eventsServiceProvider) {  
      return new EventListFragment_MembersInjector(supertypeInjector, eventsServiceProvider);
  }
}
