/*
 * Dagger members injector for MusicTrackAdapter, an adapter over ArchiveItem rows. After the
 * ItemListAdapter<ArchiveItem> supertype is injected, musicService is filled from the MusicService
 * provider.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.MusicService;
import uk.co.valroro.model.ArchiveItem;

public final class MusicTrackAdapterMembersInjector implements MembersInjector<MusicTrackAdapter> {
  private final MembersInjector<ItemListAdapter<ArchiveItem>> membersInjector;
  private final Provider<MusicService> provider;

  public MusicTrackAdapterMembersInjector(
      MembersInjector<ItemListAdapter<ArchiveItem>> membersInjector,
      Provider<MusicService> provider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(MusicTrackAdapter instance) {
    // A null adapter is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Calls get() on each injection; whether that yields a shared MusicService depends on how the
    // provider is scoped.
    instance.musicService = provider.get();
  }

  public static MembersInjector<MusicTrackAdapter> create(
      MembersInjector<ItemListAdapter<ArchiveItem>> membersInjector,
      Provider<MusicService> provider) {
    return new MusicTrackAdapterMembersInjector(membersInjector, provider);
  }
}
