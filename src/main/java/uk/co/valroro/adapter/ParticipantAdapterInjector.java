/*
 * Fills the injectable fields of a ParticipantAdapter. The injector for
 * ItemListAdapter<Participant> handles the inherited members first. The conversation service and
 * API helper are then taken from their providers and written straight into the adapter's
 * package-visible fields. create is a static factory that only wraps the constructor.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.model.Participant;

public final class ParticipantAdapterInjector implements MembersInjector<ParticipantAdapter> {
  private final MembersInjector<ItemListAdapter<Participant>> membersInjector;

  private final Provider<CreateConversationService> conversationServiceProvider;

  private final Provider<ApiHelper> helperProvider;

  public ParticipantAdapterInjector(
      MembersInjector<ItemListAdapter<Participant>> membersInjector,
      Provider<CreateConversationService> conversationServiceProvider,
      Provider<ApiHelper> helperProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at the first injectMembers call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert conversationServiceProvider != null;
    this.conversationServiceProvider = conversationServiceProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public void injectMembers(ParticipantAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the adapter's own fields are set on an instance whose
    // inherited state is already injected; get() runs on every injection, so whether instances are
    // shared depends on the providers.
    membersInjector.injectMembers(instance);
    instance.conversationService = conversationServiceProvider.get();
    instance.helper = helperProvider.get();
  }

  public static MembersInjector<ParticipantAdapter> create(
      MembersInjector<ItemListAdapter<Participant>> membersInjector,
      Provider<CreateConversationService> conversationServiceProvider,
      Provider<ApiHelper> helperProvider) {
    return new ParticipantAdapterInjector(membersInjector, conversationServiceProvider, helperProvider);
  }
}
