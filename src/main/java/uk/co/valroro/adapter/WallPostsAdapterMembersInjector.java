/*
 * Fills a WallPostsAdapter's fifteen dependencies from Providers held since construction. create
 * only wraps the constructor; injectMembers then asks every provider for a value and assigns it
 * straight into the adapter field of that type, without reflection. The injector keeps no state
 * besides the providers, so one instance can inject any number of adapters. Whether those adapters
 * share a helper or service object depends only on what each provider returns from get.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.tracking.EventTracker;
import uk.co.valroro.application.tracking.PostTracker;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.helpers.ImageLoaderHelper;

/**
 * Injects WallPostsAdapter, whose fields are package-private or protected.
 */
public final class WallPostsAdapterMembersInjector implements MembersInjector<WallPostsAdapter> {
  /**
   * Each provider fills the field of its type, but two names differ: postHelperProvider fills
   * postViewHelper, and quantityStringsProvider, which supplies an ImageLoaderHelper, fills
   * quantityStrings.
   */
  private final Provider<PostHelper> postHelperProvider;
  private final Provider<UserHelper> userHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<EventTracker> eventTrackerProvider;
  private final Provider<CreateLikeService> createLikeServiceProvider;
  private final Provider<DeleteLikeService> deleteLikeServiceProvider;
  private final Provider<CreateCommentService> createCommentServiceProvider;
  private final Provider<DeleteCommentService> deleteCommentServiceProvider;
  private final Provider<DeletePostService> deletePostServiceProvider;
  private final Provider<ReportPostService> reportPostServiceProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  private final Provider<PostTracker> postTrackerProvider;
  private final Provider<ShareLinkService> shareLinkServiceProvider;
  private final Provider<ImageLoaderHelper> quantityStringsProvider;

  /**
   * Providers are stored as given and never checked, so a null one fails only when injectMembers
   * calls get on it. The parameter order must match create's, which passes its arguments on in the
   * same order.
   */
  public WallPostsAdapterMembersInjector(Provider<PostHelper> postHelperProvider, Provider<UserHelper> userHelperProvider,
      Provider<ApiHelper> apiHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<CreateLikeService> createLikeServiceProvider, Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<CreateCommentService> createCommentServiceProvider, Provider<DeleteCommentService> deleteCommentServiceProvider,
      Provider<DeletePostService> deletePostServiceProvider, Provider<ReportPostService> reportPostServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<PostTracker> postTrackerProvider,
      Provider<ShareLinkService> shareLinkServiceProvider, Provider<ImageLoaderHelper> quantityStringsProvider) {
    this.postHelperProvider = postHelperProvider;
    this.userHelperProvider = userHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.createLikeServiceProvider = createLikeServiceProvider;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;
    this.createCommentServiceProvider = createCommentServiceProvider;
    this.deleteCommentServiceProvider = deleteCommentServiceProvider;
    this.deletePostServiceProvider = deletePostServiceProvider;
    this.reportPostServiceProvider = reportPostServiceProvider;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.postTrackerProvider = postTrackerProvider;
    this.shareLinkServiceProvider = shareLinkServiceProvider;
    this.quantityStringsProvider = quantityStringsProvider;
  }

  /**
   * Overwrites whatever these fields already hold, so calling it again on the same adapter
   * replaces every dependency with fresh results from the providers.
   */
  @Override
  public void injectMembers(WallPostsAdapter instance) {
    // A null adapter fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, in declaration order. If one throws, the
    // fields already assigned keep their new values and the later ones stay as they were, leaving
    // the adapter partly injected.
    instance.postViewHelper = postHelperProvider.get();
    instance.userHelper = userHelperProvider.get();
    instance.apiHelper = apiHelperProvider.get();
    instance.eventTracker = eventTrackerProvider.get();
    instance.createLikeService = createLikeServiceProvider.get();
    instance.deleteLikeService = deleteLikeServiceProvider.get();
    instance.createCommentService = createCommentServiceProvider.get();
    instance.deleteCommentService = deleteCommentServiceProvider.get();
    instance.deletePostService = deletePostServiceProvider.get();
    instance.reportPostService = reportPostServiceProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
    instance.configurationService = configurationServiceProvider.get();
    instance.postTracker = postTrackerProvider.get();
    instance.shareLinkService = shareLinkServiceProvider.get();
    instance.quantityStrings = quantityStringsProvider.get();
  }

  /**
   * Builds a new injector on every call and returns it as the MembersInjector interface; no
   * earlier injector is kept or reused.
   */
  public static MembersInjector<WallPostsAdapter> create(Provider<PostHelper> postHelperProvider,
      Provider<UserHelper> userHelperProvider, Provider<ApiHelper> apiHelperProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider, Provider<CreateCommentService> createCommentServiceProvider,
      Provider<DeleteCommentService> deleteCommentServiceProvider, Provider<DeletePostService> deletePostServiceProvider,
      Provider<ReportPostService> reportPostServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<PostTracker> postTrackerProvider,
      Provider<ShareLinkService> shareLinkServiceProvider, Provider<ImageLoaderHelper> quantityStringsProvider) {
    return new WallPostsAdapterMembersInjector(postHelperProvider, userHelperProvider, apiHelperProvider,
        eventTrackerProvider, createLikeServiceProvider, deleteLikeServiceProvider, createCommentServiceProvider,
        deleteCommentServiceProvider, deletePostServiceProvider, reportPostServiceProvider,
        subscriptionStatusManagerProvider, configurationServiceProvider, postTrackerProvider, shareLinkServiceProvider,
        quantityStringsProvider);
  }
}
