/*
 * Injects an EditProfileActivity in two steps. The BaseActionBarActivity injector runs first, then
 * the single CustomUserValuesService provider supplies the one field declared at this level.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CustomUserValuesService;

public final class EditProfileActivityMembersInjector implements MembersInjector<EditProfileActivity> {
  private final MembersInjector<BaseActionBarActivity> membersInjector;
  private final Provider<CustomUserValuesService> customUserValuesServiceProvider;

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectFields(instance);
  }

  public EditProfileActivityMembersInjector(MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<CustomUserValuesService> customUserValuesServiceProvider) {
    // Checked only with assertions enabled; otherwise a null is stored and surfaces at injection
    // time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert customUserValuesServiceProvider != null;
    this.customUserValuesServiceProvider = customUserValuesServiceProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      MembersInjector<BaseActionBarActivity> membersInjector,
      Provider<CustomUserValuesService> customUserValuesServiceProvider) {
    return new EditProfileActivityMembersInjector(membersInjector, customUserValuesServiceProvider);
  }

  public void injectFields(EditProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-level fields are set before customUserValuesService. A null activity is stopped by
    // the check above before this line runs.
    membersInjector.injectMembers(instance);
    instance.customUserValuesService = customUserValuesServiceProvider.get();
  }
}
