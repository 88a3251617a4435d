/*
 * Dagger members injector for NotificationsSettingsFragment. It is created with one provider per
 * service, and injectMembers takes an instance from each provider and assigns it to the fragment's
 * field directly, so those fields must be visible from this package.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;

/** Fills a NotificationsSettingsFragment's package-private services. */
public final class NotificationsSettingsFragment_MembersInjector implements MembersInjector<NotificationsSettingsFragment> {
  private final Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider;
  private final Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider;

  public NotificationsSettingsFragment_MembersInjector(Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider,
      Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider) {
    this.retrieveBlocksServiceProvider = retrieveBlocksServiceProvider;
    this.updateBlocksServiceProvider = updateBlocksServiceProvider;
  }

  public static MembersInjector<NotificationsSettingsFragment> create(
      Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider,
      Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider) {
    return new NotificationsSettingsFragment_MembersInjector(retrieveBlocksServiceProvider, updateBlocksServiceProvider);
  }

  @Override
  public void injectMembers(NotificationsSettingsFragment instance) {
    // A null fragment fails immediately with a NullPointerException instead of partway through the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so the provider's scope decides whether fragments share
    // one service instance.
    instance.retrieveBlocksService = retrieveBlocksServiceProvider.get();
    instance.updateBlocksService = updateBlocksServiceProvider.get();
  }
}
