/*
 * Injects dependencies into a MusicTrackActivity in two stages. The parent injector first fills
 * whatever BaseRecyclerActivity declares, then four providers fill the activity's own fields. Each
 * provider is asked once per injectMembers call, so whether a field gets a shared or a fresh
 * object depends on how that provider is scoped. The static create method is the factory a
 * component uses to build this injector from its providers.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.MusicAlbumService;
import uk.co.valroro.api.service.MusicTracksService;
import uk.co.valroro.application.MusicService;
import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.helpers.ImageLoaderHelper;

/**
 * Fills MusicTrackActivity's services, download store and plural formatter after the parent
 * injector has filled the inherited fields.
 */
public final class MusicTrackActivity_MembersInjector implements MembersInjector<MusicTrackActivity> {
  /**
   * Fills the inherited fields; injectMembers calls it before touching any subclass field.
   */
  private final MembersInjector<BaseRecyclerActivity> parentInjector;
  private final Provider<MusicTracksService> musicTracksServiceProvider;
  private final Provider<MusicAlbumService> musicAlbumServiceProvider;
  private final Provider<MusicService> downloadStoreProvider;
  private final Provider<ImageLoaderHelper> pluralFormatterProvider;

  public MusicTrackActivity_MembersInjector(MembersInjector<BaseRecyclerActivity> parentInjector,
      Provider<MusicTracksService> musicTracksServiceProvider, Provider<MusicAlbumService> musicAlbumServiceProvider,
      Provider<MusicService> downloadStoreProvider, Provider<ImageLoaderHelper> pluralFormatterProvider) {
    this.parentInjector = parentInjector;
    this.musicTracksServiceProvider = musicTracksServiceProvider;
    this.musicAlbumServiceProvider = musicAlbumServiceProvider;
    this.downloadStoreProvider = downloadStoreProvider;
    this.pluralFormatterProvider = pluralFormatterProvider;
  }

  @Override
  public void injectMembers(MusicTrackActivity instance) {
    // A null target fails here, before the parent injector or any field write can run.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields come first, so after the four assignments below the activity is fully
    // populated in one call.
    parentInjector.injectMembers(instance);
    instance.musicTracksService = musicTracksServiceProvider.get();
    instance.musicAlbumService = musicAlbumServiceProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.pluralFormatter = pluralFormatterProvider.get();
  }

  public static MembersInjector<MusicTrackActivity> create(MembersInjector<BaseRecyclerActivity> parentInjector,
      Provider<MusicTracksService> musicTracksServiceProvider, Provider<MusicAlbumService> musicAlbumServiceProvider,
      Provider<MusicService> downloadStoreProvider, Provider<ImageLoaderHelper> pluralFormatterProvider) {
    return new MusicTrackActivity_MembersInjector(parentInjector, musicTracksServiceProvider, musicAlbumServiceProvider,
        downloadStoreProvider, pluralFormatterProvider);
  }
}
