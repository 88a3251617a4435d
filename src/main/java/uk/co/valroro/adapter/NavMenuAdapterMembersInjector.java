/*
 * Dagger members injector for NavigationMenuAdapter, whose supertype is ArrayAdapter<Section>. It
 * runs the supertype injector, then stores a ConfigurationServiceUncached from the provider in
 * configurationService. The class name differs from the adapter it serves, and create is how it is
 * built.
 */
package uk.co.valroro.adapter;

import android.widget.ArrayAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.Section;

public final class NavMenuAdapterMembersInjector implements MembersInjector<NavigationMenuAdapter> {
  private final MembersInjector<ArrayAdapter<Section>> membersInjector;
  private final Provider<ConfigurationServiceUncached> provider;

  public NavMenuAdapterMembersInjector(
      MembersInjector<ArrayAdapter<Section>> membersInjector,
      Provider<ConfigurationServiceUncached> provider) {
    // Java disables assertions by default, so a null argument normally passes these checks.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(NavigationMenuAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.configurationService = provider.get();
  }

  public static MembersInjector<NavigationMenuAdapter> create(
      MembersInjector<ArrayAdapter<Section>> membersInjector,
      Provider<ConfigurationServiceUncached> provider) {
    return new NavMenuAdapterMembersInjector(membersInjector, provider);
  }
}
