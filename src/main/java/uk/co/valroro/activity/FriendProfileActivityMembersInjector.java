/*
 * Fills every dependency of a FriendProfileActivity. It starts with the BaseWallActivity injector
 * for the inherited fields. It then reads eleven providers covering posts by author, app settings,
 * custom fields, friend requests, unfriending, following, friends lists, simple user lookup and
 * conversation creation. The constructor and create only store these objects. All provider work
 * happens in injectFields, which runs the base step first and then assigns the fields in a fixed
 * order.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.AcceptFriendRequestService;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.CustomFieldsService;
import uk.co.valroro.api.service.FollowUserService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.api.service.PostsByAuthorService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.api.service.SimpleUserService;
import uk.co.valroro.api.service.UnfollowUserService;
import uk.co.valroro.api.service.UnfriendUserService;
import uk.co.valroro.application.settings.AppSettings;
import uk.co.valroro.ui.base.BaseWallActivity;

public final class FriendProfileActivityMembersInjector implements MembersInjector<FriendProfileActivity> {
  /**
   * Base injector for BaseWallActivity, so the wall-related inherited fields are filled before the
   * profile-specific ones.
   */
  private final MembersInjector<BaseWallActivity> membersInjector;
  /**
   * Like the other providers here, this one is read once per injectFields call, not when the
   * injector is built.
   */
  private final Provider<PostsByAuthorService> postsByAuthorServiceProvider;
  private final Provider<AppSettings> appSettingsProvider;
  private final Provider<CustomFieldsService> customFieldsServiceProvider;
  private final Provider<SendFriendRequestService> sendFriendRequestServiceProvider;
  private final Provider<UnfriendUserService> unfriendUserServiceProvider;
  private final Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider;
  private final Provider<UnfollowUserService> unfollowUserServiceProvider;
  private final Provider<FollowUserService> followUserServiceProvider;
  private final Provider<FriendsService> friendsServiceProvider;
  private final Provider<SimpleUserService> simpleUserServiceProvider;
  private final Provider<CreateConversationService> createConversationServiceProvider;

  @Override
  public void injectMembers(FriendProfileActivity instance) {
    injectFields(instance);
  }

  /**
   * Parameter order matches the field order and the order used by create, so a provider must be
   * passed in its own slot for its type.
   */
  public FriendProfileActivityMembersInjector(MembersInjector<BaseWallActivity> membersInjector,
      Provider<PostsByAuthorService> postsByAuthorServiceProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CustomFieldsService> customFieldsServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
      Provider<UnfriendUserService> unfriendUserServiceProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider,
      Provider<UnfollowUserService> unfollowUserServiceProvider,
      Provider<FollowUserService> followUserServiceProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<SimpleUserService> simpleUserServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null is stored and
    // triggers a NullPointerException at the first injection that reaches it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert postsByAuthorServiceProvider != null;
    this.postsByAuthorServiceProvider = postsByAuthorServiceProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert customFieldsServiceProvider != null;
    this.customFieldsServiceProvider = customFieldsServiceProvider;
    assert sendFriendRequestServiceProvider != null;
    this.sendFriendRequestServiceProvider = sendFriendRequestServiceProvider;
    assert unfriendUserServiceProvider != null;
    this.unfriendUserServiceProvider = unfriendUserServiceProvider;
    assert acceptFriendRequestServiceProvider != null;
    this.acceptFriendRequestServiceProvider = acceptFriendRequestServiceProvider;
    assert unfollowUserServiceProvider != null;
    this.unfollowUserServiceProvider = unfollowUserServiceProvider;
    assert followUserServiceProvider != null;
    this.followUserServiceProvider = followUserServiceProvider;
    assert friendsServiceProvider != null;
    this.friendsServiceProvider = friendsServiceProvider;
    assert simpleUserServiceProvider != null;
    this.simpleUserServiceProvider = simpleUserServiceProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
  }

  /**
   * Static equivalent of the constructor; it forwards all twelve arguments unchanged and returns
   * the interface type.
   */
  public static MembersInjector<FriendProfileActivity> create(
      MembersInjector<BaseWallActivity> membersInjector,
      Provider<PostsByAuthorService> postsByAuthorServiceProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CustomFieldsService> customFieldsServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
      Provider<UnfriendUserService> unfriendUserServiceProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestServiceProvider,
      Provider<UnfollowUserService> unfollowUserServiceProvider,
      Provider<FollowUserService> followUserServiceProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<SimpleUserService> simpleUserServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider) {
    return new FriendProfileActivityMembersInjector(membersInjector, postsByAuthorServiceProvider, appSettingsProvider, customFieldsServiceProvider, sendFriendRequestServiceProvider, unfriendUserServiceProvider, acceptFriendRequestServiceProvider, unfollowUserServiceProvider, followUserServiceProvider, friendsServiceProvider, simpleUserServiceProvider, createConversationServiceProvider);
  }

  public void injectFields(FriendProfileActivity instance) {
    // Rejects a null activity before the base injector and all eleven providers are touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseWallActivity fields are set first; if this throws, none of the eleven fields
    // below change.
    membersInjector.injectMembers(instance);
    // Eleven assignments run top to bottom, each calling get() now. If one throws, for example the
    // sixth, the five fields above it are already set and the five below keep their previous
    // values.
    instance.postsByAuthorService = postsByAuthorServiceProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.customFieldsService = customFieldsServiceProvider.get();
    instance.sendFriendRequestService = sendFriendRequestServiceProvider.get();
    instance.unfriendUserService = unfriendUserServiceProvider.get();
    instance.acceptFriendRequestService = acceptFriendRequestServiceProvider.get();
    instance.unfollowUserService = unfollowUserServiceProvider.get();
    instance.followUserService = followUserServiceProvider.get();
    instance.friendsService = friendsServiceProvider.get();
    instance.simpleUserService = simpleUserServiceProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
  }
}
