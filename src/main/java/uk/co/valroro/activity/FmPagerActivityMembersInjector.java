/*
 * Injects an FmPagerActivity. Unlike most injectors here, its base injector covers
 * BasePagerActivity. After that runs, a friends cache and a friend-requests service are read from
 * two providers into the activity.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.data.FriendsCache;
import uk.co.valroro.ui.base.BasePagerActivity;

public final class FmPagerActivityMembersInjector implements MembersInjector<FmPagerActivity> {
  /**
   * Targets the BasePagerActivity level and is run before the two fields below are assigned.
   */
  private final MembersInjector<BasePagerActivity> membersInjector;
  private final Provider<FriendsCache> friendsCacheProvider;
  private final Provider<FriendRequestsService> friendRequestsServiceProvider;

  @Override
  public void injectMembers(FmPagerActivity instance) {
    injectFields(instance);
  }

  public FmPagerActivityMembersInjector(MembersInjector<BasePagerActivity> membersInjector,
      Provider<FriendsCache> friendsCacheProvider,
      Provider<FriendRequestsService> friendRequestsServiceProvider) {
    // Effective only when assertions are enabled; otherwise a null here turns into a
    // NullPointerException inside injectFields.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert friendsCacheProvider != null;
    this.friendsCacheProvider = friendsCacheProvider;
    assert friendRequestsServiceProvider != null;
    this.friendRequestsServiceProvider = friendRequestsServiceProvider;
  }

  public static MembersInjector<FmPagerActivity> create(
      MembersInjector<BasePagerActivity> membersInjector,
      Provider<FriendsCache> friendsCacheProvider,
      Provider<FriendRequestsService> friendRequestsServiceProvider) {
    return new FmPagerActivityMembersInjector(membersInjector, friendsCacheProvider, friendRequestsServiceProvider);
  }

  public void injectFields(FmPagerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Pager base fields are filled first. friendsCache is then set before friendRequestsService,
    // each from a fresh get() on its provider at this moment.
    membersInjector.injectMembers(instance);
    instance.friendsCache = friendsCacheProvider.get();
    instance.friendRequestsService = friendRequestsServiceProvider.get();
  }
}
