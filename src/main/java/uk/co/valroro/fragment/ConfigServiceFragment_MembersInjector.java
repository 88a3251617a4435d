/*
 * Fills ConfigServiceFragment's injected field. injectMembers first runs the Fragment-level
 * injector, then stores a ConfigurationServiceUncached from its provider into
 * configurationService. create only wraps the constructor.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;
import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class ConfigServiceFragment_MembersInjector implements MembersInjector<ConfigServiceFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public ConfigServiceFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider is stored and throws NullPointerException when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(ConfigServiceFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The field is assigned directly, so configurationService must not be private.
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<ConfigServiceFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
      return new ConfigServiceFragment_MembersInjector(supertypeInjector, configurationServiceProvider);
  }
}
