/*
 * Fills a LoggedInMainActivity's fields through Dagger's MembersInjector. The
 * BaseActionBarActivity injector runs first, then each of this class's fields is set from its own
 * Provider. The constructor and the static create factory take the same arguments in the same
 * order and only store them. Nothing is kept between calls, so each injectMembers call asks every
 * provider again; whether a provider returns a shared or a new instance is up to that provider.
 */
package uk.co.valroro.activity;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.MagazineService;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.UpdateUserAccountService;
import uk.co.valroro.application.user.UserManager;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

/** Fills a LoggedInMainActivity's package-private fields after the BaseActionBarActivity ones. */
public final class LoggedInMainActivity_MembersInjector implements MembersInjector<LoggedInMainActivity> {
  /**
   * Fills the fields declared by BaseActionBarActivity, before this class's own.
   */
  private final MembersInjector<BaseActionBarActivity> supertypeInjector;
  private final Provider<ApiHelper> helperProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  private final Provider<PostsService> postsServiceProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<MagazineService> magazineServiceProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<JsonConfiguration> jsonConfigurationProvider;
  private final Provider<UpdateUserAccountService> updateUserAccountServiceProvider;

  public LoggedInMainActivity_MembersInjector(MembersInjector<BaseActionBarActivity> supertypeInjector,
      Provider<ApiHelper> helperProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<PostsService> postsServiceProvider, Provider<UserManager> userManagerProvider,
      Provider<MagazineService> magazineServiceProvider, Provider<Tracker> trackerProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<UpdateUserAccountService> updateUserAccountServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.helperProvider = helperProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.postsServiceProvider = postsServiceProvider;
    this.userManagerProvider = userManagerProvider;
    this.magazineServiceProvider = magazineServiceProvider;
    this.trackerProvider = trackerProvider;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    this.updateUserAccountServiceProvider = updateUserAccountServiceProvider;
  }

  /**
   * Does the same as calling the constructor; the arguments must come in the constructor's order.
   */
  public static MembersInjector<LoggedInMainActivity> create(MembersInjector<BaseActionBarActivity> supertypeInjector,
      Provider<ApiHelper> helperProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<PostsService> postsServiceProvider, Provider<UserManager> userManagerProvider,
      Provider<MagazineService> magazineServiceProvider, Provider<Tracker> trackerProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<UpdateUserAccountService> updateUserAccountServiceProvider) {
    return new LoggedInMainActivity_MembersInjector(supertypeInjector, helperProvider, configurationServiceProvider,
        postsServiceProvider, userManagerProvider, magazineServiceProvider, trackerProvider, jsonConfigurationProvider,
        updateUserAccountServiceProvider);
  }

  @Override
  public void injectMembers(LoggedInMainActivity instance) {
    // A null instance fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, so every field of the activity is set once this method
    // returns.
    supertypeInjector.injectMembers(instance);
    // Each assignment calls get() on its provider, in the order the fields are listed.
    instance.helper = helperProvider.get();
    instance.configurationService = configurationServiceProvider.get();
    instance.postsService = postsServiceProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.magazineService = magazineServiceProvider.get();
    instance.tracker = trackerProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.updateUserAccountService = updateUserAccountServiceProvider.get();
  }
}
