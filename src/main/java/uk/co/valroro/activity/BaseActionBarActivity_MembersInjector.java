/*
 * Assigns BaseActionBarActivity's six public service fields from providers supplied through create
 * or the constructor. There is no parent step, and navigationHandler, loading and navigationDrawer
 * are left to the activity itself. The injector keeps only its providers, so one instance can fill
 * any number of activities.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Fills BaseActionBarActivity's injected fields.
 */
public final class BaseActionBarActivity_MembersInjector implements MembersInjector<BaseActionBarActivity> {
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  private final Provider<StartupService> startupServiceProvider;
  private final Provider<UserHelper> userHelperProvider;
  private final Provider<JsonConfiguration> jsonConfigurationProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * All parameter types are distinct, so a misordered argument fails to compile instead of filling
   * the wrong field.
   */
  public BaseActionBarActivity_MembersInjector(Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<StartupService> startupServiceProvider, Provider<UserHelper> userHelperProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.configurationServiceProvider = configurationServiceProvider;
    this.startupServiceProvider = startupServiceProvider;
    this.userHelperProvider = userHelperProvider;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(BaseActionBarActivity instance) {
    // Rejects null before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes a fresh get() per injection. Whether that yields an object shared with
    // other screens depends on the provider's binding.
    instance.configurationService = configurationServiceProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.userHelper = userHelperProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }

  /**
   * Takes the same parameters as the constructor and returns the injector behind the
   * MembersInjector interface.
   */
  public static MembersInjector<BaseActionBarActivity> create(Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<StartupService> startupServiceProvider, Provider<UserHelper> userHelperProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new BaseActionBarActivity_MembersInjector(configurationServiceProvider, startupServiceProvider,
        userHelperProvider, jsonConfigurationProvider, subscriptionStatusManagerProvider, subscriptionManagerProvider);
  }
}
