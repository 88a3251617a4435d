/*
 * Injects LiveStreamChatFragment. injectMembers rejects a null instance, runs the Fragment-level
 * injector, then assigns configurationService from its provider, which is asked again on each
 * call. create only wraps the constructor.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;
import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class LiveStreamChatFragment_MembersInjector implements MembersInjector<LiveStreamChatFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public LiveStreamChatFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
    // These asserts check only when assertions are enabled; with them off, a null provider is
    // stored and fails at the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(LiveStreamChatFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Direct assignment means configurationService cannot be private.
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<LiveStreamChatFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
      return new LiveStreamChatFragment_MembersInjector(supertypeInjector, configurationServiceProvider);
  }
}
