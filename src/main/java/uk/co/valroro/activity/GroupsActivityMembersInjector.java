/*
 * Provides the dependencies of GroupsActvitity, the type this injector is declared for. They are a
 * groups service, a notification count subject, a string provider, a notification count manager
 * and a group search service. injectFields runs the BaseRecyclerActivity injector first, then
 * fills these five fields in order, calling get() on each provider at that moment. The constructor
 * and create only store the six collaborators.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.GroupsService;
import uk.co.valroro.messaging.FmNotificationCountSubject;
import uk.co.valroro.deeplink.NotificationCountManager;
import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.article.StringProvider;

/**
 * The type parameter is GroupsActvitity, so injectMembers and injectFields accept only that class
 * and its subclasses.
 */
public final class GroupsActivityMembersInjector implements MembersInjector<GroupsActvitity> {
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<GroupsService> groupsServiceProvider;
  private final Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider;
  /**
   * A Provider whose product is a StringProvider; injectFields stores the result of get(), not the
   * Provider, in instance.stringProvider.
   */
  private final Provider<StringProvider> stringProviderProvider;
  private final Provider<NotificationCountManager> notificationCountManagerProvider;
  private final Provider<GroupSearchService> groupSearchServiceProvider;

  @Override
  public void injectMembers(GroupsActvitity instance) {
    injectFields(instance);
  }

  public GroupsActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<GroupsService> groupsServiceProvider,
      Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider,
      Provider<StringProvider> stringProviderProvider,
      Provider<NotificationCountManager> notificationCountManagerProvider,
      Provider<GroupSearchService> groupSearchServiceProvider) {
    // These run only with assertions enabled; without them a null argument is kept and leads to a
    // NullPointerException during injection.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert groupsServiceProvider != null;
    this.groupsServiceProvider = groupsServiceProvider;
    assert fmNotificationCountSubjectProvider != null;
    this.fmNotificationCountSubjectProvider = fmNotificationCountSubjectProvider;
    assert stringProviderProvider != null;
    this.stringProviderProvider = stringProviderProvider;
    assert notificationCountManagerProvider != null;
    this.notificationCountManagerProvider = notificationCountManagerProvider;
    assert groupSearchServiceProvider != null;
    this.groupSearchServiceProvider = groupSearchServiceProvider;
  }

  public static MembersInjector<GroupsActvitity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<GroupsService> groupsServiceProvider,
      Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider,
      Provider<StringProvider> stringProviderProvider,
      Provider<NotificationCountManager> notificationCountManagerProvider,
      Provider<GroupSearchService> groupSearchServiceProvider) {
    return new GroupsActivityMembersInjector(membersInjector, groupsServiceProvider, fmNotificationCountSubjectProvider, stringProviderProvider, notificationCountManagerProvider, groupSearchServiceProvider);
  }

  public void injectFields(GroupsActvitity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseRecyclerActivity fields are assigned first, so a failure here leaves all five
    // fields below unchanged.
    membersInjector.injectMembers(instance);
    // The five fields are set in this order. If a later get() throws, for example the one for
    // notificationCountManager, groupsService, fmNotificationCountSubject and stringProvider are
    // already assigned and groupSearchService is not.
    instance.groupsService = groupsServiceProvider.get();
    instance.fmNotificationCountSubject = fmNotificationCountSubjectProvider.get();
    instance.stringProvider = stringProviderProvider.get();
    instance.notificationCountManager = notificationCountManagerProvider.get();
    instance.groupSearchService = groupSearchServiceProvider.get();
  }
}
