/*
 * Injects an FmNewMessageActivity. The BaseRecyclerActivity injector runs first, then a friends
 * service and a conversation-creation service are taken from their providers. Nothing is fetched
 * from a provider until injectFields runs.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

public final class FmNewMessageActivityMembersInjector implements MembersInjector<FmNewMessageActivity> {
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<FriendsService> friendsServiceProvider;
  private final Provider<CreateConversationService> createConversationServiceProvider;

  @Override
  public void injectMembers(FmNewMessageActivity instance) {
    injectFields(instance);
  }

  public FmNewMessageActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<FriendsService> friendsServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider) {
    // Checks that hold only with assertions enabled; a null argument otherwise survives
    // construction and fails at the first injection.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert friendsServiceProvider != null;
    this.friendsServiceProvider = friendsServiceProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
  }

  public static MembersInjector<FmNewMessageActivity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<FriendsService> friendsServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider) {
    // Same object as the constructor would build, returned as the interface type.
    return new FmNewMessageActivityMembersInjector(membersInjector, friendsServiceProvider, createConversationServiceProvider);
  }

  public void injectFields(FmNewMessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before friendsService and createConversationService. Those two are
    // assigned in that order, so if the second get() throws, only friendsService is set.
    membersInjector.injectMembers(instance);
    instance.friendsService = friendsServiceProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
  }
}
