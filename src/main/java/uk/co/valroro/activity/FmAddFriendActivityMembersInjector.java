/*
 * Prepares an FmAddFriendActivity for use. Its inherited BaseRecyclerActivity fields are filled
 * through the stored base injector, then the people-search, conversation-creation and
 * friend-request services are taken from three providers. Both injectMembers and the static create
 * path lead to the same injectFields logic.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.SearchPeopleService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

public final class FmAddFriendActivityMembersInjector implements MembersInjector<FmAddFriendActivity> {
  /**
   * Applied to the activity before the three providers are read, so inherited state is in place
   * first.
   */
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<SearchPeopleService> searchPeopleServiceProvider;
  private final Provider<CreateConversationService> createConversationServiceProvider;
  private final Provider<SendFriendRequestService> sendFriendRequestServiceProvider;

  @Override
  public void injectMembers(FmAddFriendActivity instance) {
    injectFields(instance);
  }

  public FmAddFriendActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<SearchPeopleService> searchPeopleServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider) {
    // These checks run only under enabled assertions. A null passed without them causes a
    // NullPointerException when injectFields first reaches it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert searchPeopleServiceProvider != null;
    this.searchPeopleServiceProvider = searchPeopleServiceProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
    assert sendFriendRequestServiceProvider != null;
    this.sendFriendRequestServiceProvider = sendFriendRequestServiceProvider;
  }

  public static MembersInjector<FmAddFriendActivity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<SearchPeopleService> searchPeopleServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider) {
    // Factory equivalent of the constructor, exposing the result only as
    // MembersInjector<FmAddFriendActivity>.
    return new FmAddFriendActivityMembersInjector(membersInjector, searchPeopleServiceProvider, createConversationServiceProvider, sendFriendRequestServiceProvider);
  }

  public void injectFields(FmAddFriendActivity instance) {
    // Throws before any injection step, so a null activity never reaches the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The three services are assigned in this order, each from its own get() at injection time. If
    // createConversationServiceProvider throws, searchPeopleService is already set and
    // sendFriendRequestService is not.
    instance.searchPeopleService = searchPeopleServiceProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
    instance.sendFriendRequestService = sendFriendRequestServiceProvider.get();
  }
}
