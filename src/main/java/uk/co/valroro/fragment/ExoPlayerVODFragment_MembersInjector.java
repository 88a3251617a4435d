/*
 * Injects seven service and helper fields into ExoPlayerVODFragment. injectMembers rejects a null
 * instance and runs the BaseFragment injector so that inherited members are set first. It then
 * reads each provider once and assigns the fields in the order they are declared here. Each call
 * fetches fresh values from the providers; whether those are new objects or shared ones depends on
 * the providers' bindings. create is a static factory that passes its eight arguments unchanged to
 * the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.storage.AppStorage;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.UserHelper;

public final class ExoPlayerVODFragment_MembersInjector implements MembersInjector<ExoPlayerVODFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<CreateLikeService> createLikeServiceProvider;
  private final Provider<DeleteLikeService> deleteLikeServiceProvider;
  private final Provider<PostService> postServiceProvider;
  private final Provider<AppStorage> appStorageProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<ShareLinkService> shareLinkServiceProvider;
  private final Provider<UserHelper> userHelperProvider;

  /**
   * Each provider is held for the injector's lifetime; nothing is fetched from it until
   * injectMembers runs.
   */
  public ExoPlayerVODFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<CreateLikeService> createLikeServiceProvider, Provider<DeleteLikeService> deleteLikeServiceProvider, Provider<PostService> postServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ApiHelper> apiHelperProvider, Provider<ShareLinkService> shareLinkServiceProvider, Provider<UserHelper> userHelperProvider) {  
    // These asserts only fire with assertions enabled; otherwise a null provider is stored and
    // surfaces as a NullPointerException when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert createLikeServiceProvider != null;
    this.createLikeServiceProvider = createLikeServiceProvider;
    assert deleteLikeServiceProvider != null;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;
    assert appStorageProvider != null;
    this.appStorageProvider = appStorageProvider;
    assert apiHelperProvider != null;
    this.apiHelperProvider = apiHelperProvider;
    assert shareLinkServiceProvider != null;
    this.shareLinkServiceProvider = shareLinkServiceProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ExoPlayerVODFragment instance) {  
    // A null target fails fast, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are written directly, so each of these must be non-private and visible from this
    // package.
    instance.createLikeService = createLikeServiceProvider.get();
    instance.deleteLikeService = deleteLikeServiceProvider.get();
    instance.postService = postServiceProvider.get();
    instance.appStorage = appStorageProvider.get();
    instance.apiHelper = apiHelperProvider.get();
    instance.shareLinkService = shareLinkServiceProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<ExoPlayerVODFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<CreateLikeService> createLikeServiceProvider, Provider<DeleteLikeService> deleteLikeServiceProvider, Provider<PostService> postServiceProvider, Provider<AppStorage> appStorageProvider, Provider<ApiHelper> apiHelperProvider, Provider<ShareLinkService> shareLinkServiceProvider, Provider<UserHelper> userHelperProvider) {  
      return new ExoPlayerVODFragment_MembersInjector(supertypeInjector, createLikeServiceProvider, deleteLikeServiceProvider, postServiceProvider, appStorageProvider, apiHelperProvider, shareLinkServiceProvider, userHelperProvider);
  }
}
