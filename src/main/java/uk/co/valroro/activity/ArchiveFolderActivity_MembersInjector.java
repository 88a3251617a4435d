/*
 * Sets the archive folder screen's dependencies in one pass. injectMembers first runs the
 * BaseRecyclerActivity injector on the same instance, then assigns each field from its own
 * provider. The injector keeps only the eleven providers handed to create or the constructor, so
 * one injector can fill any number of activities. Every get() happens at injection time, so
 * whether two screens share an object depends on how each provider was bound, not on this class.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ArchiveAllContentService;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.api.service.ArchiveFoldersService;
import uk.co.valroro.api.service.ArchiveItemsService;
import uk.co.valroro.api.service.ArchiveTaggedFolderService;
import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.ResourceHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.base.BaseRecyclerActivity;

/**
 * Fills ArchiveFolderActivity's services and helpers after the parent injector has filled the
 * inherited fields. Both folder-list fields get the folders service.
 */
public final class ArchiveFolderActivity_MembersInjector implements MembersInjector<ArchiveFolderActivity> {
  private final MembersInjector<BaseRecyclerActivity> parentInjector;
  private final Provider<OwnedProductsService> ownedProductsServiceProvider;
  private final Provider<ArchiveFoldersService> foldersServiceProvider;
  private final Provider<ArchiveAllContentService> allContentServiceProvider;
  /**
   * Bound to ApiHelper, but stored in the activity's navigator field.
   */
  private final Provider<ApiHelper> navigatorProvider;
  private final Provider<ArchiveItemsService> itemsServiceProvider;
  private final Provider<ArchiveFolderService> folderServiceProvider;
  private final Provider<ArchiveTaggedFolderService> taggedFolderServiceProvider;
  private final Provider<ResourceHelper> resourceHelperProvider;
  private final Provider<PurserApi> purserApiProvider;
  private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;

  /**
   * Every parameter has a distinct Provider type, so a misordered argument fails to compile rather
   * than filling the wrong field.
   */
  public ArchiveFolderActivity_MembersInjector(MembersInjector<BaseRecyclerActivity> parentInjector,
      Provider<OwnedProductsService> ownedProductsServiceProvider, Provider<ArchiveFoldersService> foldersServiceProvider,
      Provider<ArchiveAllContentService> allContentServiceProvider, Provider<ApiHelper> navigatorProvider,
      Provider<ArchiveItemsService> itemsServiceProvider, Provider<ArchiveFolderService> folderServiceProvider,
      Provider<ArchiveTaggedFolderService> taggedFolderServiceProvider, Provider<ResourceHelper> resourceHelperProvider,
      Provider<PurserApi> purserApiProvider, Provider<SubscriptionStatusManager> subscriptionManagerProvider) {
    this.parentInjector = parentInjector;
    this.ownedProductsServiceProvider = ownedProductsServiceProvider;
    this.foldersServiceProvider = foldersServiceProvider;
    this.allContentServiceProvider = allContentServiceProvider;
    this.navigatorProvider = navigatorProvider;
    this.itemsServiceProvider = itemsServiceProvider;
    this.folderServiceProvider = folderServiceProvider;
    this.taggedFolderServiceProvider = taggedFolderServiceProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.purserApiProvider = purserApiProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public void injectMembers(ArchiveFolderActivity instance) {
    // A null instance is rejected before the parent injector or any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent gets the same instance, so one call fills the whole class chain, with the
    // inherited fields set first.
    parentInjector.injectMembers(instance);
    instance.ownedProductsService = ownedProductsServiceProvider.get();
    instance.foldersService = foldersServiceProvider.get();
    instance.allContentService = allContentServiceProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.itemsService = itemsServiceProvider.get();
    instance.folderService = folderServiceProvider.get();
    // This is a second get() on the folders provider, so this field may hold a different object
    // from foldersService when that binding is unscoped.
    instance.nestedFoldersService = foldersServiceProvider.get();
    instance.taggedFolderService = taggedFolderServiceProvider.get();
    instance.resourceHelper = resourceHelperProvider.get();
    instance.purserApi = purserApiProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }

  /**
   * Takes the same parameters as the constructor and returns the injector behind the
   * MembersInjector interface.
   */
  public static MembersInjector<ArchiveFolderActivity> create(MembersInjector<BaseRecyclerActivity> parentInjector,
      Provider<OwnedProductsService> ownedProductsServiceProvider, Provider<ArchiveFoldersService> foldersServiceProvider,
      Provider<ArchiveAllContentService> allContentServiceProvider, Provider<ApiHelper> navigatorProvider,
      Provider<ArchiveItemsService> itemsServiceProvider, Provider<ArchiveFolderService> folderServiceProvider,
      Provider<ArchiveTaggedFolderService> taggedFolderServiceProvider, Provider<ResourceHelper> resourceHelperProvider,
      Provider<PurserApi> purserApiProvider, Provider<SubscriptionStatusManager> subscriptionManagerProvider) {
    return new ArchiveFolderActivity_MembersInjector(parentInjector, ownedProductsServiceProvider, foldersServiceProvider,
        allContentServiceProvider, navigatorProvider, itemsServiceProvider, folderServiceProvider,
        taggedFolderServiceProvider, resourceHelperProvider, purserApiProvider, subscriptionManagerProvider);
  }
}
