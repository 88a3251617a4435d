/*
 * Sets the service and helper fields of a ConversationDetailActivity, after first running the
 * BaseRecyclerActivity injector on it. Four providers are stored at construction. Each call to
 * injectFields takes one value from each of them and assigns it to the same-named field.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.LeaveConversationService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

public final class ConversationDetailActivityMembersInjector implements MembersInjector<ConversationDetailActivity> {
  /**
   * Injector for the BaseRecyclerActivity level; it is applied to the activity before any of the
   * four providers below are read.
   */
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<CreateConversationService> createConversationServiceProvider;
  private final Provider<SendFriendRequestService> sendFriendRequestServiceProvider;
  private final Provider<LeaveConversationService> leaveConversationServiceProvider;

  @Override
  public void injectMembers(ConversationDetailActivity instance) {
    injectFields(instance);
  }

  public ConversationDetailActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ApiHelper> apiHelperProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
      Provider<LeaveConversationService> leaveConversationServiceProvider) {
    // Assertion checks only; when assertions are disabled a null provider is accepted here and
    // fails later, at the first injection, with a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
    assert sendFriendRequestServiceProvider != null;
    this.sendFriendRequestServiceProvider = sendFriendRequestServiceProvider;
    assert leaveConversationServiceProvider != null;
    this.leaveConversationServiceProvider = leaveConversationServiceProvider;
  }

  public static MembersInjector<ConversationDetailActivity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ApiHelper> apiHelperProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
      Provider<LeaveConversationService> leaveConversationServiceProvider) {
    // Same construction as the public constructor, returned as the MembersInjector interface.
    return new ConversationDetailActivityMembersInjector(membersInjector, apiHelperProvider, createConversationServiceProvider, sendFriendRequestServiceProvider, leaveConversationServiceProvider);
  }

  public void injectFields(ConversationDetailActivity instance) {
    // Fails fast on a null activity so neither the base injector nor any provider is invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first; a failure here leaves all four fields below untouched.
    membersInjector.injectMembers(instance);
    // Values are fetched from the providers only now, one get() per field per injection, in this
    // fixed order. An exception from a later provider leaves the earlier fields already assigned.
    instance.apiHelper = apiHelperProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
    instance.sendFriendRequestService = sendFriendRequestServiceProvider.get();
    instance.leaveConversationService = leaveConversationServiceProvider.get();
  }
}
