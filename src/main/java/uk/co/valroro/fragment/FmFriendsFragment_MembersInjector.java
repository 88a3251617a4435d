/*
 * Completes dependency setup for FmFriendsFragment. injectMembers refuses a null target, delegates
 * inherited fields, then sets three fields from providers held since construction. create is a
 * thin static wrapper around the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.helpers.ApiHelper;

/**
 * Injects FriendsService, ApiHelper and CreateConversationService into FmFriendsFragment after
 * BaseListFragment's members.
 */
public final class FmFriendsFragment_MembersInjector implements MembersInjector<FmFriendsFragment> {
  private final MembersInjector<BaseListFragment> supertypeInjector;
  private final Provider<FriendsService> friendsServiceProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<CreateConversationService> createConversationServiceProvider;

  /**
   * Providers are stored here, not called; each injectMembers call later fetches one value from
   * each.
   */
  public FmFriendsFragment_MembersInjector(MembersInjector<BaseListFragment> supertypeInjector, Provider<FriendsService> friendsServiceProvider, Provider<ApiHelper> apiHelperProvider, Provider<CreateConversationService> createConversationServiceProvider) {  
    // The asserts are checked only with assertions enabled, so in normal runs a null provider
    // passes here and fails when injection calls get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert friendsServiceProvider != null;
    this.friendsServiceProvider = friendsServiceProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
  }

  @Override
  public void injectMembers(FmFriendsFragment instance) {  
    if (instance == null) {
      // No provider is queried for a null target.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype first, so BaseListFragment's fields are ready before the three below are assigned.
    supertypeInjector.injectMembers(instance);
    // Fields are assigned directly, so they must not be private in FmFriendsFragment.
    instance.friendsService = friendsServiceProvider.get();
    instance.apiHelper = apiHelperProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
  }

  public static MembersInjector<FmFriendsFragment> create(MembersInjector<BaseListFragment> supertypeInjector, Provider<FriendsService> friendsServiceProvider, Provider<ApiHelper> apiHelperProvider, Provider<CreateConversationService> createConversationServiceProvider) {  
      return new FmFriendsFragment_MembersInjector(supertypeInjector, friendsServiceProvider, apiHelperProvider, createConversationServiceProvider);
  }
}
