/*
 * Injects a GroupInfoActivity by running the BaseActionBarActivity injector and then setting
 * groupService from its provider.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupService;

public final class GroupInfoActivityMembersInjector implements MembersInjector<GroupInfoActivity> {
  private final MembersInjector<BaseActionBarActivity> membersInjector;
  private final Provider<GroupService> groupServiceProvider;

  @Override
  public void injectMembers(GroupInfoActivity instance) {
    injectFields(instance);
  }

  public GroupInfoActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<GroupService> groupServiceProvider) {
    // Asserts apply only with assertions enabled; a null otherwise fails later, in injectFields.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert groupServiceProvider != null;
    this.groupServiceProvider = groupServiceProvider;
  }

  public static MembersInjector<GroupInfoActivity> create(
      MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<GroupService> groupServiceProvider) {
    return new GroupInfoActivityMembersInjector(membersInjector, groupServiceProvider);
  }

  public void injectFields(GroupInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled before groupService, which is fetched from its provider at this point
    // on each injection.
    membersInjector.injectMembers(instance);
    instance.groupService = groupServiceProvider.get();
  }
}
