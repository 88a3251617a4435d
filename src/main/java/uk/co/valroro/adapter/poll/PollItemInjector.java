/*
 * Sets the analyticsTracker field of a CreatePostGate from the AnalyticsTracker provider; no
 * superclass injector runs first, and create only wraps the constructor.
 */
package uk.co.valroro.adapter.poll;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.application.analytics.AnalyticsTracker;

public final class PollItemInjector implements MembersInjector<CreatePostGate> {
  private final Provider<AnalyticsTracker> appSettingsProvider;

  public PollItemInjector(Provider<AnalyticsTracker> appSettingsProvider) {
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public void injectMembers(CreatePostGate instance) {
    // A null instance fails here with a NullPointerException, while a null provider is caught only
    // by the assert when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsTracker = appSettingsProvider.get();
  }

  public static MembersInjector<CreatePostGate> create(Provider<AnalyticsTracker> appSettingsProvider) {
    return new PollItemInjector(appSettingsProvider);
  }
}
