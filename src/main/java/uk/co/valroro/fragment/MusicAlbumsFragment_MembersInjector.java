/*
 * Dagger members injector for MusicAlbumsFragment. It first runs the BaseListFragment injector and
 * then assigns the fragment's two @Inject fields, each from its own provider.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.MusicAlbumsService;
import uk.co.valroro.helpers.UserHelper;

public final class MusicAlbumsFragment_MembersInjector implements MembersInjector<MusicAlbumsFragment> {
  private final MembersInjector<BaseListFragment> parentInjector;

  private final Provider<MusicAlbumsService> albumsServiceProvider;

  private final Provider<UserHelper> userSessionProvider;

  public MusicAlbumsFragment_MembersInjector(MembersInjector<BaseListFragment> parentInjector,
      Provider<MusicAlbumsService> albumsServiceProvider, Provider<UserHelper> userSessionProvider) {
    // These asserts only take effect when the JVM runs with assertions enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert albumsServiceProvider != null;
    this.albumsServiceProvider = albumsServiceProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public void injectMembers(MusicAlbumsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so base-class fields are set before this class's own fields.
    parentInjector.injectMembers(instance);
    // A value is fetched from the provider on every injection; whether it is shared depends on the
    // provider's binding.
    instance.albumsService = albumsServiceProvider.get();
    instance.userSession = userSessionProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<MusicAlbumsFragment> create(MembersInjector<BaseListFragment> parentInjector, Provider<MusicAlbumsService> albumsServiceProvider, Provider<UserHelper> userSessionProvider) {  
      return new MusicAlbumsFragment_MembersInjector(parentInjector, albumsServiceProvider, userSessionProvider);
  }
}
