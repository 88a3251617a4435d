/*
 * Builds and caches one instance per class on demand, creating each by reflection from its public
 * constructor with the fewest parameters and resolving those parameters through the same cache, so
 * dependencies are built depth first. The two api interfaces come from the shared ApiClient, and
 * Context is the one given at construction. Each inject method fills one screen, adapter or
 * helper, usually by wrapping lazy providers in a members injector that chains a base-class
 * injector first. fresh skips the cache for per-screen services, and postHelper finishes the
 * shared PostHelper through setters once.
 */
package uk.co.valroro.application;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.activity.BaseActionBarActivity_MembersInjector;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.fragment.BaseListFragment;
import uk.co.valroro.fragment.ConfigServiceFragment_MembersInjector;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * The app's hand-written injection component: one shared instance per provided type, and an
 * inject method per class that is injected, built from that class's members injector.
 */
public class AppComponent {

    /**
     * Returned by create for Context.class, so it is cached and handed to every constructor that
     * asks for a Context.
     */
    private final Context context;
    /**
     * Keyed by the exact class requested, and only get writes it, so a type requested under two
     * different classes ends up as two instances.
     */
    private final Map<Class<?>, Object> instances = new HashMap<>();

    /**
     * Package-private, so only code in this package builds a component; each component has its own
     * cache.
     */
    AppComponent(Context context) {
        this.context = context;
    }

    /**
     * Synchronized and reentrant, so the nested get calls that create makes for constructor
     * parameters take the same lock without blocking. Dependencies must form no cycle, because
     * each one is resolved before its dependant is stored.
     */
    public synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        // A stored null looks like a miss, so a type whose creation yields null is rebuilt on
        // every call; create yields null only for Context when the component was built with none.
        if (instance == null) {
            instance = create(type);
            instances.put(type, instance);
        }
        // Class.cast throws ClassCastException if the cached object is not an instance of type,
        // and passes null through.
        return type.cast(instance);
    }

    /**
     * Resolution is deferred: the Provider calls get on each use, so it creates the instance on
     * first use, not when the injector is built, and returns the cached one afterwards.
     */
    public <T> Provider<T> provider(final Class<T> type) {
        return () -> get(type);
    }

    /**
     * Builds a type from its constructor, whose parameters are themselves provided (the Context is
     * the application's).
     */
    private Object create(Class<?> type) {
        // Checked first, so Context resolves to the stored instance instead of being reflected on.
        if (type == Context.class) return context;
        // The api interfaces are not built by reflection but read from the shared ApiClient, which
        // get itself creates on first need.
        if (type == DiscipleApi.class) return get(ApiClient.class).getApi();
        if (type == PurserApi.class) return get(ApiClient.class).getPurserApi();
        try {
            // Picks the public constructor with the fewest parameters; with ties the first in
            // getConstructors order wins, and that order is unspecified. For public (ApiClient)
            // and (ApiClient, Context) constructors, the one-parameter one is used. With no public
            // constructor the array is empty and [0] throws ArrayIndexOutOfBoundsException, which
            // is turned into IllegalStateException below.
            Constructor<?> constructor = type.getConstructors()[0];
            for (Constructor<?> c : type.getConstructors())
                if (c.getParameterTypes().length < constructor.getParameterTypes().length) constructor = c;
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] arguments = new Object[parameters.length];
            // Every parameter type goes through get, so arguments are shared cached instances; a
            // primitive, or an interface other than the two api ones, has no public constructor
            // and fails with IllegalStateException naming that type.
            for (int i = 0; i < parameters.length; i++) arguments[i] = get(parameters[i]);
            // InstantiationException for an abstract class, and InvocationTargetException for a
            // constructor that throws, are both ReflectiveOperationException and are caught below.
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
            // Only this type's own reflection failures are wrapped; an IllegalStateException from
            // a nested get propagates unchanged, naming the deepest type that failed.
            throw new IllegalStateException("Cannot provide " + type.getName(), e);
        }
    }

    // --- base classes ---

    public MembersInjector<BaseActionBarActivity> baseActionBarActivityInjector() {
        // A new injector is built on every call, but its providers read from the cache, so every
        // activity receives the same services, including the StartupService the drawer and the
        // friend requests fragment also get.
        return BaseActionBarActivity_MembersInjector.create(provider(ConfigurationServiceUncached.class),
                provider(StartupService.class), provider(UserHelper.class), provider(JsonConfiguration.class),
                provider(SubscriptionStatusManager.class), provider(SubscriptionManager.class));
    }

    public void inject(BaseActionBarActivity activity) {
        // Java picks the inject overload by the argument's static type, so a subclass passed as
        // BaseActionBarActivity gets only these base fields.
        baseActionBarActivityInjector().injectMembers(activity);
    }

    public MembersInjector<Fragment> fragmentInjector() {
        // Fragment itself has no fields to fill; the no-op injector lets fragment injectors chain
        // a base the same way everywhere.
        return MembersInjectors.noOp();
    }

    public MembersInjector<BaseFragment> baseFragmentInjector() {
        // Built per injection: runs the no-op Fragment injector, then sets the configuration
        // service from the cache.
        return fragment -> ConfigServiceFragment_MembersInjector.create(fragmentInjector(),
                provider(ConfigurationServiceUncached.class)).injectMembers(fragment);
    }

    public MembersInjector<BaseListFragment> baseListFragmentInjector() {
        // Reuses the BaseFragment injector as is; passing fragment straight to it compiles only
        // because BaseListFragment is a BaseFragment.
        return fragment -> baseFragmentInjector().injectMembers(fragment);
    }

    public void inject(BaseFragment fragment) {
        // Same overload rule: a fragment whose static type is BaseFragment gets only the
        // configuration service.
        baseFragmentInjector().injectMembers(fragment);
    }


    // --- startup, main screen, drawer, profile, purchases ---

    public void inject(uk.co.valroro.activity.startup.RegisterUserActivity a) {
        // Base fields first, then this activity's own services straight from the cache; the login
        // and register services hold one ApiClient, so whichever signs in sets the token on it for
        // all of them.
        baseActionBarActivityInjector().injectMembers(a);
        a.registerService = get(uk.co.valroro.api.service.RegisterService.class);
        a.registerAnonymousUserService = get(uk.co.valroro.api.service.RegisterAnonymousUserService.class);
        a.loginService = get(uk.co.valroro.api.service.LoginService.class);
        a.gcmManager = get(GcmManager.class);
        a.loginFacebookService = get(uk.co.valroro.api.service.LoginFacebookService.class);
        a.registerFacebookService = get(uk.co.valroro.api.service.RegisterFacebookService.class);
        a.mToastHelper = get(uk.co.valroro.helpers.ToastHelper.class);
        a.googleSignInHelper = get(uk.co.valroro.helpers.GoogleSignInHelper.class);
        a.discipleApi = get(DiscipleApi.class);
        a.userAccountService = get(uk.co.valroro.api.service.UserAccountService.class);
        a.legalDocumentsService = get(uk.co.valroro.api.service.LegalDocumentsService.class);
    }

    public void inject(uk.co.valroro.activity.startup.WelcomeVideoActivity a) {
        baseActionBarActivityInjector().injectMembers(a);
        // HttpProxyCacheServer is built like any other type, from its smallest public constructor,
        // so every parameter of that constructor must itself be providable.
        a.setCacheProxy(get(com.danikula.videocache.HttpProxyCacheServer.class));
    }

    public void inject(uk.co.valroro.helpers.NavigationHandler n) {
        // No base injector runs here; NavigationHandler gets only these three shared instances.
        n.configurationService = get(ConfigurationServiceUncached.class);
        n.jsonConfiguration = get(JsonConfiguration.class);
        n.subscriptionStatusManager = get(SubscriptionStatusManager.class);
    }

    public void inject(uk.co.valroro.activity.LoggedInMainActivity a) {
        // The base activity injector runs first, then the providers are resolved; this
        // PostsService is the shared one, unlike the fresh copies the wall screens get.
        uk.co.valroro.activity.LoggedInMainActivity_MembersInjector.create(baseActionBarActivityInjector(),
                provider(uk.co.valroro.helpers.ApiHelper.class), provider(ConfigurationServiceUncached.class),
                provider(uk.co.valroro.api.service.PostsService.class),
                provider(uk.co.valroro.application.user.UserManager.class),
                provider(uk.co.valroro.api.service.MagazineService.class),
                provider(com.google.android.gms.analytics.Tracker.class), provider(JsonConfiguration.class),
                provider(uk.co.valroro.api.service.UpdateUserAccountService.class)).injectMembers(a);
    }

    public void injectNavigationDrawerFragment(uk.co.valroro.fragment.NavigationDrawerFragment f) {
        // Chains the base fragment injector so the configuration service is set along with the
        // drawer's own fields; StartupService is the same instance the base activities hold.
        uk.co.valroro.fragment.NavigationDrawerFragment_MembersInjector.create(baseFragmentInjector(),
                provider(uk.co.valroro.application.analytics.AnalyticsTracker.class),
                provider(uk.co.valroro.notifications.FmNotificationCountSubject.class),
                provider(uk.co.valroro.network.NetworkUtils.class), provider(uk.co.valroro.deeplink.DeepLinkRouter.class),
                provider(StartupService.class), provider(UserHelper.class), provider(JsonConfiguration.class)).injectMembers(f);
    }

    public void inject(uk.co.valroro.adapter.NavigationMenuAdapter a) {
        // No base injector; the adapter receives only the configuration service.
        uk.co.valroro.adapter.NavMenuAdapterMembersInjector.create(MembersInjectors.noOp(),
                provider(ConfigurationServiceUncached.class)).injectMembers(a);
    }

    public void injectNotificationsSettingsFragment(uk.co.valroro.fragment.NotificationsSettingsFragment f) {
        // The retrieve service comes from fresh, so each fragment holds its own instance with
        // replays-handled false, while the update service is the shared one that keeps its
        // single-thread order across screens.
        uk.co.valroro.fragment.NotificationsSettingsFragment_MembersInjector.create(
                fresh(uk.co.valroro.api.service.RetrieveNotificationsBlocksService.class),
                provider(uk.co.valroro.api.service.UpdateNotificationBlocksService.class)).injectMembers(f);
    }

    public void inject(uk.co.valroro.activity.EditProfileActivity a) {
        // Chains the base activity injector, then adds the custom user values service.
        uk.co.valroro.activity.EditProfileActivityMembersInjector.create(baseActionBarActivityInjector(),
                provider(uk.co.valroro.api.service.CustomUserValuesService.class)).injectMembers(a);
    }

    /** Its own services only: the wall's come from inject(BaseWallActivity) in its onCreate. */
    public void inject(uk.co.valroro.activity.ProfileActivity a) {
        // Fields are set directly and no base injector runs here; PostsByAuthorService is the
        // shared instance, the same object the friend profile screen gets.
        a.postTracker = get(uk.co.valroro.application.trackers.PostTracker.class);
        a.recentPostsService = get(uk.co.valroro.api.service.PostsByAuthorService.class);
        a.avatarUploadService = get(uk.co.valroro.api.service.AvatarUploadService.class);
        a.userAccountService = get(uk.co.valroro.api.service.UserAccountService.class);
        a.customUserFieldsService = get(uk.co.valroro.api.service.CustomFieldsService.class);
    }

    public void inject(uk.co.valroro.fragment.ExoPlayerVODFragment f) {
        // The like, post and share link services are all shared, so the player and the wall
        // adapter call through the same instances.
        uk.co.valroro.fragment.ExoPlayerVODFragment_MembersInjector.create(baseFragmentInjector(),
                provider(uk.co.valroro.api.service.CreateLikeService.class),
                provider(uk.co.valroro.api.service.DeleteLikeService.class),
                provider(uk.co.valroro.api.service.PostService.class),
                provider(uk.co.valroro.application.storage.AppStorage.class),
                provider(uk.co.valroro.helpers.ApiHelper.class), provider(uk.co.valroro.api.service.ShareLinkService.class),
                provider(UserHelper.class)).injectMembers(f);
    }

    public void inject(uk.co.valroro.dialog.BuyArchiveDialogFragment d) {
        // Fields are set directly with no base injector; the events logger is made new on each
        // injection from the stored context and is never cached.
        d.discipleApi = get(DiscipleApi.class);
        d.purserApi = get(uk.co.valroro.api.PurserApi.class);
        d.appEventsLogger = com.facebook.appevents.AppEventsLogger.newLogger(context);
        d.facebookEvents = get(FacebookEvents.class);
        d.userSessionTracker = get(uk.co.valroro.application.trackers.UserSessionTracker.class);
        d.configurationService = get(ConfigurationServiceUncached.class);
    }

    public void inject(uk.co.valroro.dialog.StickerPackDetailsDialog d) {
        // Wired the same way as the archive purchase dialog: shared apis, trackers and
        // configuration, plus a new events logger per injection.
        d.discipleApi = get(DiscipleApi.class);
        d.purserApi = get(uk.co.valroro.api.PurserApi.class);
        d.appEventsLogger = com.facebook.appevents.AppEventsLogger.newLogger(context);
        d.facebookEvents = get(FacebookEvents.class);
        d.userSessionTracker = get(uk.co.valroro.application.trackers.UserSessionTracker.class);
        d.configurationService = get(ConfigurationServiceUncached.class);
    }




    // --- walls, posts, comments, articles, GIFs ---

    private boolean postHelperInjected;

    /** The shared PostHelper, its fields set (it has no injecting constructor). */
    public synchronized uk.co.valroro.helpers.PostHelper postHelper() {
        // Synchronized on the component, the same lock get uses, so two threads cannot both run
        // the setters, and the flag limits them to the first call. get(PostHelper.class) elsewhere
        // returns the same object, possibly before the setters have run, so injectors take it
        // through postHelper instead.
        uk.co.valroro.helpers.PostHelper helper = get(uk.co.valroro.helpers.PostHelper.class);
        if (!postHelperInjected) {
            postHelperInjected = true;
            helper.setNavHelper(get(uk.co.valroro.helpers.NavHelper.class));
            helper.setDeletePostService(get(uk.co.valroro.api.service.DeletePostService.class));
            helper.setReportPostService(get(uk.co.valroro.api.service.ReportPostService.class));
            helper.setDiscipleApi(get(DiscipleApi.class));
            helper.setPostTracker(get(uk.co.valroro.application.trackers.PostTracker.class));
            helper.setUserHelper(get(UserHelper.class));
        }
        return helper;
    }

    public void inject(uk.co.valroro.activity.WallActivity activity) {
        // fresh(...).get() creates each service on the spot, one new object per activity with
        // replays-handled false, while their own constructor dependencies stay shared.
        activity.setPostsService(fresh(uk.co.valroro.api.service.PostsService.class).get());
        activity.setHashtagPostsService(fresh(uk.co.valroro.api.service.PostsWithHashtagService.class).get());
        activity.setGroupService(fresh(uk.co.valroro.api.service.GroupService.class).get());
        activity.setFollowingService(fresh(uk.co.valroro.api.service.HashtagFollowingService.class).get());
        activity.setGetMembersRequestsService(fresh(uk.co.valroro.api.service.GetGroupRequestsService.class).get());
    }

    /** The fields BaseWallActivity declares (the base activity injects its own in onCreate). */
    public MembersInjector<uk.co.valroro.ui.base.BaseWallActivity> baseWallActivityInjector() {
        return activity -> {
            // setService gets the cached PostsService, shared with LoggedInMainActivity, not a
            // fresh copy as in WallActivity.
            activity.setService(get(uk.co.valroro.api.service.PostsService.class));
            activity.setPostLikeService(get(uk.co.valroro.api.service.PostLikeService.class));
            activity.setDeletePostService(get(uk.co.valroro.api.service.DeletePostService.class));
            activity.setReportPostService(get(uk.co.valroro.api.service.ReportPostService.class));
        };
    }

    public void inject(uk.co.valroro.ui.base.BaseWallActivity activity) {
        // Overload rule again: a wall passed with static type BaseWallActivity gets just these
        // four services.
        baseWallActivityInjector().injectMembers(activity);
    }

    public void inject(uk.co.valroro.presenter.WallPresenter presenter) {
        // Both are shared instances set through setters; no base injector runs.
        presenter.setUserHelper(get(UserHelper.class));
        presenter.setNetworkUtils(get(uk.co.valroro.network.NetworkUtils.class));
    }

    public void inject(uk.co.valroro.adapter.WallPostsAdapter adapter) {
        // this::postHelper serves as the PostHelper provider, so the adapter receives the helper
        // with its setters applied; every other provider yields a shared cached instance.
        uk.co.valroro.adapter.WallPostsAdapterMembersInjector.create(this::postHelper, provider(UserHelper.class),
                provider(uk.co.valroro.helpers.ApiHelper.class), provider(uk.co.valroro.application.tracking.EventTracker.class),
                provider(uk.co.valroro.api.service.CreateLikeService.class), provider(uk.co.valroro.api.service.DeleteLikeService.class),
                provider(uk.co.valroro.api.service.CreateCommentService.class), provider(uk.co.valroro.api.service.DeleteCommentService.class),
                provider(uk.co.valroro.api.service.DeletePostService.class), provider(uk.co.valroro.api.service.ReportPostService.class),
                provider(SubscriptionStatusManager.class), provider(ConfigurationServiceUncached.class),
                provider(uk.co.valroro.application.tracking.PostTracker.class), provider(uk.co.valroro.api.service.ShareLinkService.class),
                provider(uk.co.valroro.ui.helpers.ImageLoaderHelper.class)).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.ui.wall.WallActivityImmersive activity) {
        // A fresh PostsService, so this wall holds its own instance rather than the shared one;
        // PnManager is shared.
        activity.setPostsService(fresh(uk.co.valroro.api.service.PostsService.class).get());
        activity.setPnManager(get(uk.co.valroro.deeplink.pn.PnManager.class));
    }

    public void inject(uk.co.valroro.adapter.NoSubscriptionHolder holder) {
        // Chains a no-op base, then sets the subscription status manager.
        uk.co.valroro.adapter.SubscriptionHolderMembersInjector.create(MembersInjectors.noOp(),
                provider(SubscriptionStatusManager.class)).injectMembers(holder);
    }

    public void inject(uk.co.valroro.adapter.SimpleExoPlayerViewHolder holder) {
        // Every video holder receives the same cached VideoUrlService.
        holder.setVideoUrlService(get(uk.co.valroro.api.service.VideoUrlService.class));
    }

    public void inject(uk.co.valroro.adapter.CommentAdapter adapter) {
        // PostHelper again comes through postHelper, never straight from get, so its setters have
        // run.
        uk.co.valroro.adapter.CommentAdapterMembersInjector.create(MembersInjectors.noOp(), this::postHelper).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.activity.CommentsActivity activity) {
        // The base is a no-op, so this screen gets only the listed providers; ListCommentsService
        // is the shared instance the article comments presenter also receives.
        uk.co.valroro.activity.CommentsActivityMembersInjector.create(MembersInjectors.noOp(),
                provider(uk.co.valroro.api.service.ListCommentsService.class), provider(uk.co.valroro.api.service.PostService.class),
                provider(uk.co.valroro.api.service.ReportPostService.class), provider(uk.co.valroro.api.service.ReportCommentService.class),
                provider(uk.co.valroro.api.service.DeletePostService.class), provider(uk.co.valroro.api.service.DeleteCommentService.class),
                provider(uk.co.valroro.api.service.CreateLikeService.class), provider(uk.co.valroro.api.service.DeleteLikeService.class),
                this::postHelper, provider(uk.co.valroro.ui.image.ImageLoader.class),
                provider(uk.co.valroro.application.settings.AppSettings.class),
                provider(uk.co.valroro.api.service.ShareLinkService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.adapter.poll.CreatePostGate gate) {
        // The gate receives only the analytics tracker.
        uk.co.valroro.adapter.poll.PollItemInjector.create(provider(uk.co.valroro.application.analytics.AnalyticsTracker.class))
                .injectMembers(gate);
    }

    public void inject(uk.co.valroro.adapter.poll.PollViewHolder holder) {
        // Both poll services are shared, so every poll holder calls through the same two objects.
        uk.co.valroro.adapter.poll.PollViewHolderInjector.create(provider(uk.co.valroro.api.service.PostPollService.class),
                provider(uk.co.valroro.api.service.VoteOnPollService.class)).injectMembers(holder);
    }

    public void inject(uk.co.valroro.activity.comments.ArticleCommentsFragmentPresenter presenter) {
        // The shared ListCommentsService, the same instance CommentsActivity receives.
        presenter.setArticleCommentsService(get(uk.co.valroro.api.service.ListCommentsService.class));
        presenter.setUserHelper(get(UserHelper.class));
        presenter.setDeleteCommentService(get(uk.co.valroro.api.service.DeleteCommentService.class));
    }




    // --- groups, events, friends, messaging ---

    /** Base classes fill their own fields in onCreate (BaseActionBarActivity etc.), so these injectors run none. */
    private static <T> dagger.MembersInjector<T> noBaseInjector() {
        // Its type is inferred at each call site, so one helper fills the base slot of every
        // injector below.
        return dagger.internal.MembersInjectors.noOp();
    }

    public void inject(uk.co.valroro.activity.GroupsActvitity activity) {
        // noBaseInjector chains nothing; the group list and search services are shared instances.
        uk.co.valroro.activity.GroupsActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.GroupsService.class),
                provider(uk.co.valroro.messaging.FmNotificationCountSubject.class),
                provider(uk.co.valroro.ui.article.StringProvider.class),
                provider(uk.co.valroro.deeplink.NotificationCountManager.class),
                provider(uk.co.valroro.api.service.GroupSearchService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.GroupInfoActivity activity) {
        // GroupService comes from fresh, as in WallActivity, so each info screen holds its own
        // instance.
        uk.co.valroro.activity.GroupInfoActivityMembersInjector.create(noBaseInjector(),
                fresh(uk.co.valroro.api.service.GroupService.class)).injectMembers(activity);
    }

    /**
     * A new instance per injection, for services whose replayed result belongs to one screen (a
     * group's members, a post's likers, an event, an archive folder, an album, a wall): shared ones would
     * replay another screen's result. The screen's own answers are not replayed to it again on resume.
     */
    private <T> Provider<T> fresh(Class<T> type) {
        // create is called directly, bypassing the cache and storing nothing, so each use of the
        // provider returns a new object, while its constructor parameters still come from get and
        // are shared. Two members screens for different groups thus hold two GroupMembersService
        // objects over one ApiClient.
        return () -> {
            T instance = type.cast(create(type));
            // Only BaseService instances have replays-handled set to false, whatever its default;
            // anything else is returned as built.
            if (instance instanceof uk.co.valroro.api.service.BaseService) ((uk.co.valroro.api.service.BaseService<?, ?>) instance).setReplaysHandled(false);
            return instance;
        };
    }

    public void inject(uk.co.valroro.ui.wall.MembersActivity activity) {
        // All four membership services are fresh, so each members screen keeps its own instances.
        uk.co.valroro.ui.wall.MembersActivityMembersInjector.create(noBaseInjector(),
                fresh(uk.co.valroro.api.service.GroupMembersService.class),
                fresh(uk.co.valroro.api.service.GetGroupRequestsService.class),
                fresh(uk.co.valroro.api.service.GroupMembersLikedService.class),
                fresh(uk.co.valroro.api.service.ApproveMembershipRequestService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.EventViewActivity activity) {
        // Each event screen gets a fresh EventService.
        uk.co.valroro.activity.EventViewActivityMembersInjector.create(noBaseInjector(),
                fresh(uk.co.valroro.api.service.EventService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.fragment.EventListFragment fragment) {
        // EventsService is shared by every event list fragment.
        uk.co.valroro.fragment.EventListFragment_MembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.EventsService.class)).injectMembers(fragment);
    }

    public void inject(uk.co.valroro.adapter.event.EventAdapter adapter) {
        // The fully qualified SubscriptionStatusManager is the same class, and so the same cached
        // instance, as the imported one.
        uk.co.valroro.adapter.event.EventAdapterInjector.create(noBaseInjector(),
                provider(uk.co.valroro.subscription.SubscriptionStatusManager.class)).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.adapter.ParticipantAdapter adapter) {
        // CreateConversationService is shared with the friends, chat detail, add-friend and new
        // message screens.
        uk.co.valroro.adapter.ParticipantAdapterInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class)).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.adapter.ConversationAdapter adapter) {
        // ChatStorage is one cached instance shared by the conversation adapter, the chat screen
        // and the messages fragment.
        uk.co.valroro.adapter.ConversationAdapterMembersInjector.create(noBaseInjector(),
                provider(ChatStorage.class)).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.adapter.MessageAdapter adapter) {
        // The same cached UserHelper that the imported name gives elsewhere.
        uk.co.valroro.adapter.MessageAdapterMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.helpers.UserHelper.class)).injectMembers(adapter);
    }

    public void inject(uk.co.valroro.activity.FmPagerActivity activity) {
        // FriendsCache and FriendRequestsService are shared; the friend requests fragment gets the
        // same FriendRequestsService.
        uk.co.valroro.activity.FmPagerActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.data.FriendsCache.class),
                provider(uk.co.valroro.api.service.FriendRequestsService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.FmAddFriendActivity activity) {
        // All three services are shared instances.
        uk.co.valroro.activity.FmAddFriendActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.SearchPeopleService.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.api.service.SendFriendRequestService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.FmNewMessageActivity activity) {
        uk.co.valroro.activity.FmNewMessageActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.FmChatActivity activity) {
        // MessagesService is shared, not fresh, so every chat screen receives the same instance
        // whatever conversation id it pages.
        uk.co.valroro.activity.FmChatActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.ConversationService.class),
                provider(uk.co.valroro.api.service.MessagesService.class),
                provider(uk.co.valroro.api.service.CreateMessageService.class),
                provider(ChatStorage.class),
                provider(uk.co.valroro.helpers.MessageNotifier.class),
                provider(uk.co.valroro.data.ChatHelper.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.ConversationDetailActivity activity) {
        // LeaveConversationService and SendFriendRequestService are the shared instances the other
        // friend screens also receive.
        uk.co.valroro.activity.ConversationDetailActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.api.service.SendFriendRequestService.class),
                provider(uk.co.valroro.api.service.LeaveConversationService.class)).injectMembers(activity);
    }

    public void inject(uk.co.valroro.fragment.FmFriendsFragment fragment) {
        uk.co.valroro.fragment.FmFriendsFragment_MembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class)).injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.FmMessagesFragment fragment) {
        uk.co.valroro.fragment.FmMessagesFragment_MembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.ConversationsService.class),
                provider(ChatStorage.class),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class)).injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.FmFriendRequestsFragment fragment) {
        // StartupService is the instance the base activity injector and the drawer receive, so its
        // startupResponse is the same object for all of them.
        uk.co.valroro.fragment.FmFriendRequestsFragment_MembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.FriendRequestsService.class),
                provider(uk.co.valroro.api.service.AcceptFriendRequestService.class),
                provider(uk.co.valroro.api.service.IgnoreFriendRequestService.class),
                provider(uk.co.valroro.messaging.FmNotificationCountSubject.class),
                provider(uk.co.valroro.messaging.ChatHelper.class),
                provider(uk.co.valroro.api.service.StartupService.class)).injectMembers(fragment);
    }



    public void inject(uk.co.valroro.activity.FriendProfileActivity activity) {
        // All eleven are shared; PostsByAuthorService is the same object ProfileActivity gets.
        uk.co.valroro.activity.FriendProfileActivityMembersInjector.create(noBaseInjector(),
                provider(uk.co.valroro.api.service.PostsByAuthorService.class),
                provider(uk.co.valroro.application.settings.AppSettings.class),
                provider(uk.co.valroro.api.service.CustomFieldsService.class),
                provider(uk.co.valroro.api.service.SendFriendRequestService.class),
                provider(uk.co.valroro.api.service.UnfriendUserService.class),
                provider(uk.co.valroro.api.service.AcceptFriendRequestService.class),
                provider(uk.co.valroro.api.service.UnfollowUserService.class),
                provider(uk.co.valroro.api.service.FollowUserService.class),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.api.service.SimpleUserService.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class)).injectMembers(activity);
    }

    // --- archive, music, media, live streaming ---

    public void inject(uk.co.valroro.activity.ArchiveFolderActivity activity) {
        // The base lambda builds the activity injector on each call; OwnedProductsService and
        // PurserApi are shared, while the five archive services are fresh for each folder screen.
        uk.co.valroro.activity.ArchiveFolderActivity_MembersInjector.create(base -> baseActionBarActivityInjector().injectMembers(base),
                provider(uk.co.valroro.api.service.OwnedProductsService.class), fresh(uk.co.valroro.api.service.ArchiveFoldersService.class),
                fresh(uk.co.valroro.api.service.ArchiveAllContentService.class), provider(uk.co.valroro.helpers.ApiHelper.class),
                fresh(uk.co.valroro.api.service.ArchiveItemsService.class), fresh(uk.co.valroro.api.service.ArchiveFolderService.class),
                fresh(uk.co.valroro.api.service.ArchiveTaggedFolderService.class), provider(uk.co.valroro.helpers.ResourceHelper.class),
                provider(uk.co.valroro.api.PurserApi.class), provider(uk.co.valroro.subscription.SubscriptionStatusManager.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.SearchActivityArchive activity) {
        // A no-op base, unlike the folder screen; the search service is fresh and owned products
        // are shared.
        uk.co.valroro.activity.SearchActivityArchive_MembersInjector.create(MembersInjectors.noOp(),
                fresh(uk.co.valroro.api.service.ArchiveSearchService.class), provider(uk.co.valroro.api.service.OwnedProductsService.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.MusicTrackActivity activity) {
        // The track and album services are fresh for each track screen; MusicService is shared
        // with the track adapter.
        uk.co.valroro.activity.MusicTrackActivity_MembersInjector.create(base -> baseActionBarActivityInjector().injectMembers(base),
                fresh(uk.co.valroro.api.service.MusicTracksService.class), fresh(uk.co.valroro.api.service.MusicAlbumService.class),
                provider(MusicService.class), provider(uk.co.valroro.ui.helpers.ImageLoaderHelper.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.adapter.MusicTrackAdapter adapter) {
        // The same cached MusicService the track screen gets.
        uk.co.valroro.adapter.MusicTrackAdapterMembersInjector.create(MembersInjectors.noOp(), provider(MusicService.class))
                .injectMembers(adapter);
    }

    public void injectMusicAlbumsFragment(uk.co.valroro.fragment.MusicAlbumsFragment fragment) {
        // Chains baseListFragmentInjector, which sets the configuration service; the album list
        // service is fresh for each fragment.
        uk.co.valroro.fragment.MusicAlbumsFragment_MembersInjector.create(baseListFragmentInjector(),
                fresh(uk.co.valroro.api.service.MusicAlbumsService.class), provider(uk.co.valroro.helpers.UserHelper.class))
                .injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.LiveStreamChatFragment fragment) {
        // fragmentInjector is a no-op and the base fragment injector is not chained, so only the
        // configuration service is set.
        uk.co.valroro.fragment.LiveStreamChatFragment_MembersInjector.create(fragmentInjector(),
                provider(uk.co.valroro.api.service.ConfigurationServiceUncached.class))
                .injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.ExoPlayerFragment fragment) {
        // Only the no-op Fragment injector runs as base; the three providers are shared instances.
        uk.co.valroro.fragment.ExoPlayerFragment_MembersInjector.create(fragmentInjector(),
                provider(uk.co.valroro.helpers.UserHelper.class), provider(uk.co.valroro.subscription.SubscriptionStatusManager.class),
                provider(uk.co.valroro.api.service.ConfigurationServiceUncached.class))
                .injectMembers(fragment);
    }


}
