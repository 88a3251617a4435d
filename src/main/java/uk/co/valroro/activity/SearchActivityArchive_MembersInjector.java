/*
 * Injects a SearchActivityArchive. The SearchActivity injector first fills the inherited fields,
 * then the archive search and owned products providers fill the two subclass fields. Each provider
 * is asked once per call. create is the factory a component uses to obtain this injector.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.OwnedProductsService;

/**
 * Fills SearchActivityArchive's two services after the parent injector has filled the inherited
 * fields.
 */
public final class SearchActivityArchive_MembersInjector implements MembersInjector<SearchActivityArchive> {
  /**
   * Fills the fields this class inherits from SearchActivity.
   */
  private final MembersInjector<SearchActivity> parentInjector;
  private final Provider<ArchiveSearchService> archiveSearchServiceProvider;
  private final Provider<OwnedProductsService> ownedProductsServiceProvider;

  public SearchActivityArchive_MembersInjector(MembersInjector<SearchActivity> parentInjector,
      Provider<ArchiveSearchService> archiveSearchServiceProvider, Provider<OwnedProductsService> ownedProductsServiceProvider) {
    this.parentInjector = parentInjector;
    this.archiveSearchServiceProvider = archiveSearchServiceProvider;
    this.ownedProductsServiceProvider = ownedProductsServiceProvider;
  }

  @Override
  public void injectMembers(SearchActivityArchive instance) {
    // A null instance throws before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the two assignments below complete the object.
    parentInjector.injectMembers(instance);
    instance.archiveSearchService = archiveSearchServiceProvider.get();
    instance.ownedProductsService = ownedProductsServiceProvider.get();
  }

  public static MembersInjector<SearchActivityArchive> create(MembersInjector<SearchActivity> parentInjector,
      Provider<ArchiveSearchService> archiveSearchServiceProvider, Provider<OwnedProductsService> ownedProductsServiceProvider) {
    return new SearchActivityArchive_MembersInjector(parentInjector, archiveSearchServiceProvider, ownedProductsServiceProvider);
  }
}
