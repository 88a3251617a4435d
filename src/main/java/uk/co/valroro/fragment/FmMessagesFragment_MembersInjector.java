/*
 * Supplies FmMessagesFragment with its four injected fields. injectMembers checks for null and
 * hands the instance to the BaseListFragment injector. It then reads each provider once and writes
 * the result straight into the matching field. The providers are fixed at construction and reused
 * for every fragment this injector handles; create only forwards to the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConversationsService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.application.ChatStorage;
import uk.co.valroro.helpers.ApiHelper;

/**
 * Injects the conversations service, chat storage, friends service and API helper into
 * FmMessagesFragment, after BaseListFragment's members.
 */
public final class FmMessagesFragment_MembersInjector implements MembersInjector<FmMessagesFragment> {
  private final MembersInjector<BaseListFragment> supertypeInjector;
  private final Provider<ConversationsService> conversationsServiceProvider;
  private final Provider<ChatStorage> chatStorageProvider;
  private final Provider<FriendsService> friendsServiceProvider;
  private final Provider<ApiHelper> apiHelperProvider;

  public FmMessagesFragment_MembersInjector(MembersInjector<BaseListFragment> supertypeInjector, Provider<ConversationsService> conversationsServiceProvider, Provider<ChatStorage> chatStorageProvider, Provider<FriendsService> friendsServiceProvider, Provider<ApiHelper> apiHelperProvider) {  
    // Assert statements take effect only with assertions enabled; otherwise a null provider is
    // accepted and raises NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conversationsServiceProvider != null;
    this.conversationsServiceProvider = conversationsServiceProvider;
    assert chatStorageProvider != null;
    this.chatStorageProvider = chatStorageProvider;
    assert friendsServiceProvider != null;
    this.friendsServiceProvider = friendsServiceProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public void injectMembers(FmMessagesFragment instance) {  
    if (instance == null) {
      // Thrown before any provider is asked for a value.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so BaseListFragment's injected members exist before the
    // four below are set.
    supertypeInjector.injectMembers(instance);
    // Direct field writes need these fields to be non-private and in this package.
    instance.conversationsService = conversationsServiceProvider.get();
    instance.chatStorage = chatStorageProvider.get();
    instance.friendsService = friendsServiceProvider.get();
    instance.apiHelper = apiHelperProvider.get();
  }

  public static MembersInjector<FmMessagesFragment> create(MembersInjector<BaseListFragment> supertypeInjector, Provider<ConversationsService> conversationsServiceProvider, Provider<ChatStorage> chatStorageProvider, Provider<FriendsService> friendsServiceProvider, Provider<ApiHelper> apiHelperProvider) {  
      return new FmMessagesFragment_MembersInjector(supertypeInjector, conversationsServiceProvider, chatStorageProvider, friendsServiceProvider, apiHelperProvider);
  }
}
