/*
 * Wires FmFriendRequestsFragment's dependencies in one pass. injectMembers checks the target and
 * delegates to the BaseListFragment injector so inherited fields are filled. It then assigns seven
 * fields in a fixed order, each from its own provider. The providers are held from construction
 * onward and queried afresh on every injectMembers call, so injecting two fragments asks each
 * provider twice. create does nothing beyond calling the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.AcceptFriendRequestService;
import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.api.service.IgnoreFriendRequestService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.messaging.ChatHelper;
import uk.co.valroro.messaging.FmNotificationCountSubject;

/**
 * Injects ApiHelper, the friend-request services, the notification count subject, ChatHelper and
 * StartupService into FmFriendRequestsFragment, after BaseListFragment's own members.
 */
public final class FmFriendRequestsFragment_MembersInjector implements MembersInjector<FmFriendRequestsFragment> {
  /**
   * Handles the fields BaseListFragment declares; it runs before any field of this class is set.
   */
  private final MembersInjector<BaseListFragment> supertypeInjector;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<FriendRequestsService> friendRequestsServiceProvider;
  private final Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider;
  private final Provider<IgnoreFriendRequestService> ignoreFriendRequestServiceProvider;
  private final Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider;
  private final Provider<ChatHelper> chatHelperProvider;
  private final Provider<StartupService> startupServiceProvider;

  public FmFriendRequestsFragment_MembersInjector(MembersInjector<BaseListFragment> supertypeInjector, Provider<ApiHelper> apiHelperProvider, Provider<FriendRequestsService> friendRequestsServiceProvider, Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider, Provider<IgnoreFriendRequestService> ignoreFriendRequestServiceProvider, Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider, Provider<ChatHelper> chatHelperProvider, Provider<StartupService> startupServiceProvider) {  
    // These null checks depend on assertions being enabled; with them off they do nothing, and a
    // null provider is only detected when get is called on it during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert friendRequestsServiceProvider != null;
    this.friendRequestsServiceProvider = friendRequestsServiceProvider;
    assert acceptFriendRequestServiceProvider != null;
    this.acceptFriendRequestServiceProvider = acceptFriendRequestServiceProvider;
    assert ignoreFriendRequestServiceProvider != null;
    this.ignoreFriendRequestServiceProvider = ignoreFriendRequestServiceProvider;
    assert fmNotificationCountSubjectProvider != null;
    this.fmNotificationCountSubjectProvider = fmNotificationCountSubjectProvider;
    assert chatHelperProvider != null;
    this.chatHelperProvider = chatHelperProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
  }

  @Override
  public void injectMembers(FmFriendRequestsFragment instance) {  
    // Checked before the supertype injector is called, so a null target fails here with this
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each assignment writes the field directly, so these fields must stay non-private in
    // FmFriendRequestsFragment, and that class must sit in this injector's package.
    instance.apiHelper = apiHelperProvider.get();
    instance.friendRequestsService = friendRequestsServiceProvider.get();
    instance.acceptFriendRequestService = acceptFriendRequestServiceProvider.get();
    instance.ignoreFriendRequestService = ignoreFriendRequestServiceProvider.get();
    instance.fmNotificationCountSubject = fmNotificationCountSubjectProvider.get();
    instance.chatHelper = chatHelperProvider.get();
    instance.startupService = startupServiceProvider.get();
  }

  public static MembersInjector<FmFriendRequestsFragment> create(MembersInjector<BaseListFragment> supertypeInjector, Provider<ApiHelper> apiHelperProvider, Provider<FriendRequestsService> friendRequestsServiceProvider, Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider, Provider<IgnoreFriendRequestService> ignoreFriendRequestServiceProvider, Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider, Provider<ChatHelper> chatHelperProvider, Provider<StartupService> startupServiceProvider) {  
      // The eight arguments are passed in the same order the constructor declares them.
      return new FmFriendRequestsFragment_MembersInjector(supertypeInjector, apiHelperProvider, friendRequestsServiceProvider, acceptFriendRequestServiceProvider, ignoreFriendRequestServiceProvider, fmNotificationCountSubjectProvider, chatHelperProvider, startupServiceProvider);
  }
}
