/*
 * Dagger members injector for NavigationDrawerFragment. It holds the BaseFragment injector and one
 * provider for each of the seven @Inject fields. injectMembers rejects a null fragment, runs the
 * parent injector so base-class fields are filled first, and then assigns each field a value from
 * its provider. The static create method builds an injector from the same arguments as the
 * constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.analytics.AnalyticsTracker;
import uk.co.valroro.deeplink.DeepLinkRouter;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.network.NetworkUtils;
import uk.co.valroro.notifications.FmNotificationCountSubject;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  /**
   * This fills the fields declared in BaseFragment before this class sets its own.
   */
  private final MembersInjector<BaseFragment> parentInjector;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<FmNotificationCountSubject> notificationCounterProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * This supplies the DeepLinkRouter stored in the fragment's notificationCountCache field, which
   * onResume reads for cached counts.
   */
  private final Provider<DeepLinkRouter> notificationCountCacheProvider;

  private final Provider<StartupService> startupServiceProvider;

  private final Provider<UserHelper> userSessionProvider;

  private final Provider<JsonConfiguration> menuConfigurationProvider;

  /**
   * The constructor argument order differs from the field order in the fragment. Each argument is
   * matched by type and name, so callers must pass the providers in exactly this order.
   */
  public NavigationDrawerFragment_MembersInjector(MembersInjector<BaseFragment> parentInjector,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FmNotificationCountSubject> notificationCounterProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<DeepLinkRouter> notificationCountCacheProvider,
      Provider<StartupService> startupServiceProvider, Provider<UserHelper> userSessionProvider,
      Provider<JsonConfiguration> menuConfigurationProvider) {
    // Each null check runs only when Java assertions are enabled, so a null provider may otherwise
    // go unnoticed until injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert notificationCounterProvider != null;
    this.notificationCounterProvider = notificationCounterProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert notificationCountCacheProvider != null;
    this.notificationCountCacheProvider = notificationCountCacheProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert menuConfigurationProvider != null;
    this.menuConfigurationProvider = menuConfigurationProvider;
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // A null fragment fails straight away with a clear message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class injection comes first, so every BaseFragment field is already set when the
    // subclass fields are assigned below.
    parentInjector.injectMembers(instance);
    // Each get() call supplies the value for one field; whether that instance is shared or new
    // depends on the provider's binding.
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.notificationCounter = notificationCounterProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.notificationCountCache = notificationCountCacheProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.menuConfiguration = menuConfigurationProvider.get();
  }

  /**
   * Static factory that passes every argument, in the same order, to the constructor.
   */
  public static MembersInjector<NavigationDrawerFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<FmNotificationCountSubject> notificationCounterProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<DeepLinkRouter> notificationCountCacheProvider, Provider<StartupService> startupServiceProvider, Provider<UserHelper> userSessionProvider, Provider<JsonConfiguration> menuConfigurationProvider) {  
      return new NavigationDrawerFragment_MembersInjector(parentInjector, analyticsTrackerProvider, notificationCounterProvider, networkUtilsProvider, notificationCountCacheProvider, startupServiceProvider, userSessionProvider, menuConfigurationProvider);
  }
}
