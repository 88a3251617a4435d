/*
 * Injects ExoPlayerFragment. injectMembers rejects a null instance, applies the Fragment-level
 * injector, then pulls a UserHelper, a SubscriptionStatusManager and a
 * ConfigurationServiceUncached from their providers into the matching fields, in that order. The
 * providers are asked again on every injectMembers call, so whether two fragments share an object
 * depends on how each provider is bound. create only forwards to the constructor.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;
import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class ExoPlayerFragment_MembersInjector implements MembersInjector<ExoPlayerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<UserHelper> userHelperProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public ExoPlayerFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<UserHelper> userHelperProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
    // Asserts run only with assertions enabled; with them off, a null provider is kept and throws
    // NullPointerException on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
    assert subscriptionStatusManagerProvider != null;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(ExoPlayerFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so anything injected at the Fragment level is in place before the three fields
    // below are set.
    supertypeInjector.injectMembers(instance);
    instance.userHelper = userHelperProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<ExoPlayerFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<UserHelper> userHelperProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
      return new ExoPlayerFragment_MembersInjector(supertypeInjector, userHelperProvider, subscriptionStatusManagerProvider, configurationServiceProvider);
  }
}
