/*
 * Fills the dependency fields of a CommentsActivity under Dagger's MembersInjector contract. The
 * constructor, or the static create method, stores one injector for the BaseRecyclerActivity part
 * and twelve providers. injectMembers hands off to injectFields. injectFields first lets the base
 * injector fill the inherited fields, then asks each provider for a value and writes it into the
 * matching activity field. No provider is consulted until an injection happens, so every
 * injectFields call pulls values from the providers again.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ListCommentsService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ReportCommentService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.settings.AppSettings;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.image.ImageLoader;

public final class CommentsActivityMembersInjector implements MembersInjector<CommentsActivity> {
  /**
   * Covers the fields declared on BaseRecyclerActivity, so the inherited part of a
   * CommentsActivity is filled by the same injector the base class uses.
   */
  private final MembersInjector<BaseRecyclerActivity> membersInjector;
  /**
   * Each provider is kept for the injector's lifetime and read only inside injectFields; the
   * activity receives only what get() returns, never the provider itself.
   */
  private final Provider<ListCommentsService> listCommentsServiceProvider;
  private final Provider<PostService> postServiceProvider;
  private final Provider<ReportPostService> reportPostServiceProvider;
  private final Provider<ReportCommentService> reportCommentServiceProvider;
  private final Provider<DeletePostService> deletePostServiceProvider;
  private final Provider<DeleteCommentService> deleteCommentServiceProvider;
  private final Provider<CreateLikeService> createLikeServiceProvider;
  private final Provider<DeleteLikeService> deleteLikeServiceProvider;
  private final Provider<PostHelper> postHelperProvider;
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<AppSettings> appSettingsProvider;
  private final Provider<ShareLinkService> shareLinkServiceProvider;

  /**
   * Routes through injectFields, so the null check and the base-first order apply whether a caller
   * uses this interface method or calls injectFields directly.
   */
  @Override
  public void injectMembers(CommentsActivity instance) {
    injectFields(instance);
  }

  public CommentsActivityMembersInjector(MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ListCommentsService> listCommentsServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<ReportPostService> reportPostServiceProvider,
      Provider<ReportCommentService> reportCommentServiceProvider,
      Provider<DeletePostService> deletePostServiceProvider,
      Provider<DeleteCommentService> deleteCommentServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<PostHelper> postHelperProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<ShareLinkService> shareLinkServiceProvider) {
    // These asserts run only when the JVM has assertions enabled. With them off, a null argument
    // is stored as is and first fails with a NullPointerException when injectFields calls get() or
    // injectMembers on it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert listCommentsServiceProvider != null;
    this.listCommentsServiceProvider = listCommentsServiceProvider;
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;
    assert reportPostServiceProvider != null;
    this.reportPostServiceProvider = reportPostServiceProvider;
    assert reportCommentServiceProvider != null;
    this.reportCommentServiceProvider = reportCommentServiceProvider;
    assert deletePostServiceProvider != null;
    this.deletePostServiceProvider = deletePostServiceProvider;
    assert deleteCommentServiceProvider != null;
    this.deleteCommentServiceProvider = deleteCommentServiceProvider;
    assert createLikeServiceProvider != null;
    this.createLikeServiceProvider = createLikeServiceProvider;
    assert deleteLikeServiceProvider != null;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;
    assert postHelperProvider != null;
    this.postHelperProvider = postHelperProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert shareLinkServiceProvider != null;
    this.shareLinkServiceProvider = shareLinkServiceProvider;
  }

  /**
   * Static factory that forwards its arguments positionally to the constructor and returns the
   * result typed as the interface, so callers need not name this class.
   */
  public static MembersInjector<CommentsActivity> create(
      MembersInjector<BaseRecyclerActivity> membersInjector,
      Provider<ListCommentsService> listCommentsServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<ReportPostService> reportPostServiceProvider,
      Provider<ReportCommentService> reportCommentServiceProvider,
      Provider<DeletePostService> deletePostServiceProvider,
      Provider<DeleteCommentService> deleteCommentServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<PostHelper> postHelperProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<ShareLinkService> shareLinkServiceProvider) {
    return new CommentsActivityMembersInjector(membersInjector, listCommentsServiceProvider, postServiceProvider, reportPostServiceProvider, reportCommentServiceProvider, deletePostServiceProvider, deleteCommentServiceProvider, createLikeServiceProvider, deleteLikeServiceProvider, postHelperProvider, imageLoaderProvider, appSettingsProvider, shareLinkServiceProvider);
  }

  public void injectFields(CommentsActivity instance) {
    // A null activity is rejected before the base injector or any provider is touched, so a failed
    // call has no side effects on them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the CommentsActivity fields. If the base injector throws,
    // none of the twelve fields below are assigned.
    membersInjector.injectMembers(instance);
    // Assignments run strictly in this order, with get() called at injection time. If, say, the
    // fifth get() throws, the first four fields are already set and the remaining eight keep their
    // previous values. Whether get() returns a shared or a new object depends on how each provider
    // is bound.
    instance.listCommentsService = listCommentsServiceProvider.get();
    instance.postService = postServiceProvider.get();
    instance.reportPostService = reportPostServiceProvider.get();
    instance.reportCommentService = reportCommentServiceProvider.get();
    instance.deletePostService = deletePostServiceProvider.get();
    instance.deleteCommentService = deleteCommentServiceProvider.get();
    instance.createLikeService = createLikeServiceProvider.get();
    instance.deleteLikeService = deleteLikeServiceProvider.get();
    instance.postHelper = postHelperProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.shareLinkService = shareLinkServiceProvider.get();
  }
}
