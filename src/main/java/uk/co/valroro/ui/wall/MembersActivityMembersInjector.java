/*
 * A Dagger members injector that fills MembersActivity's four service fields from providers, after
 * the BaseRecyclerActivity injector has run. create is a static factory that takes the same
 * arguments as the constructor. The fields are assigned directly, so in MembersActivity they must
 * not be private. Every injection calls get on each provider, and the provider's scope decides
 * whether instances are shared between screens.
 */
package uk.co.valroro.ui.wall;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ApproveMembershipRequestService;
import uk.co.valroro.api.service.GetGroupRequestsService;
import uk.co.valroro.api.service.GroupMembersLikedService;
import uk.co.valroro.api.service.GroupMembersService;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

/** Fills a MembersActivity: BaseRecyclerActivity fields first, then its four services. */
public final class MembersActivityMembersInjector implements MembersInjector<MembersActivity> {
  /**
   * Handles the fields that BaseRecyclerActivity itself declares for injection.
   */
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  private final Provider<GroupMembersService> membersServiceProvider;
  private final Provider<GetGroupRequestsService> getMembersRequestsServiceProvider;
  private final Provider<GroupMembersLikedService> membersLikedServiceProvider;
  private final Provider<ApproveMembershipRequestService> approveMembershipRequestServiceProvider;

  public MembersActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<GroupMembersService> membersServiceProvider,
      Provider<GetGroupRequestsService> getMembersRequestsServiceProvider,
      Provider<GroupMembersLikedService> membersLikedServiceProvider,
      Provider<ApproveMembershipRequestService> approveMembershipRequestServiceProvider) {
    this.membersInjector = membersInjector;
    this.membersServiceProvider = membersServiceProvider;
    this.getMembersRequestsServiceProvider = getMembersRequestsServiceProvider;
    this.membersLikedServiceProvider = membersLikedServiceProvider;
    this.approveMembershipRequestServiceProvider = approveMembershipRequestServiceProvider;
  }

  public static MembersInjector<MembersActivity> create(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<GroupMembersService> membersServiceProvider,
      Provider<GetGroupRequestsService> getMembersRequestsServiceProvider,
      Provider<GroupMembersLikedService> membersLikedServiceProvider,
      Provider<ApproveMembershipRequestService> approveMembershipRequestServiceProvider) {
    return new MembersActivityMembersInjector(membersInjector, membersServiceProvider, getMembersRequestsServiceProvider,
        membersLikedServiceProvider, approveMembershipRequestServiceProvider);
  }

  @Override
  public void injectMembers(MembersActivity instance) {
    // A null activity fails at once with a NullPointerException, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Each get asks its provider at injection time; whether the same instance comes back depends
    // on that provider's scope.
    instance.membersService = membersServiceProvider.get();
    instance.getMembersRequestsService = getMembersRequestsServiceProvider.get();
    instance.membersLikedService = membersLikedServiceProvider.get();
    instance.approveMembershipRequestService = approveMembershipRequestServiceProvider.get();
  }
}
