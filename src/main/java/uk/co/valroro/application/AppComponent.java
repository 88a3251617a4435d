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

    private final Context context;
    private final Map<Class<?>, Object> instances = new HashMap<>();

    AppComponent(Context context) {
        this.context = context;
    }

    public synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            instance = create(type);
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    public <T> Provider<T> provider(final Class<T> type) {
        return () -> get(type);
    }

    /**
     * Builds a type from its constructor, whose parameters are themselves provided (the Context is
     * the application's).
     */
    private Object create(Class<?> type) {
        if (type == Context.class) return context;
        if (type == DiscipleApi.class) return get(ApiClient.class).getApi();
        try {
            Constructor<?> constructor = type.getConstructors()[0];
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) arguments[i] = get(parameters[i]);
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
            throw new IllegalStateException("Cannot provide " + type.getName(), e);
        }
    }

    // --- area core: base classes ---

    public MembersInjector<BaseActionBarActivity> baseActionBarActivityInjector() {
        return BaseActionBarActivity_MembersInjector.create(provider(ConfigurationServiceUncached.class),
                provider(StartupService.class), provider(UserHelper.class), provider(JsonConfiguration.class),
                provider(SubscriptionStatusManager.class), provider(SubscriptionManager.class));
    }

    public void inject(BaseActionBarActivity activity) {
        baseActionBarActivityInjector().injectMembers(activity);
    }

    public MembersInjector<Fragment> fragmentInjector() {
        return MembersInjectors.noOp();
    }

    public MembersInjector<BaseFragment> baseFragmentInjector() {
        return fragment -> ConfigServiceFragment_MembersInjector.create(fragmentInjector(),
                provider(ConfigurationServiceUncached.class)).injectMembers(fragment);
    }

    public MembersInjector<BaseListFragment> baseListFragmentInjector() {
        return fragment -> baseFragmentInjector().injectMembers(fragment);
    }

    public void inject(BaseFragment fragment) {
        baseFragmentInjector().injectMembers(fragment);
    }


    // --- area A: startup, main screen, drawer, profile, purchases ---



    // --- area B: walls, posts, comments, articles, GIFs ---



    // --- area C: groups, events, friends, messaging ---



    // --- area D: archive, music, media, live streaming ---

    public void inject(uk.co.valroro.activity.ArchiveFolderActivity activity) {
        uk.co.valroro.activity.ArchiveFolderActivity_MembersInjector.create(activity1 -> baseActionBarActivityInjector().injectMembers(activity1),
                provider(uk.co.valroro.api.service.OwnedProductsService.class), provider(uk.co.valroro.api.service.ArchiveFoldersService.class),
                provider(uk.co.valroro.api.service.ArchiveAllContentService.class), provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.ArchiveItemsService.class), provider(uk.co.valroro.api.service.ArchiveFolderService.class),
                provider(uk.co.valroro.api.service.ArchiveTaggedFolderService.class), provider(uk.co.valroro.helpers.ResourceHelper.class),
                provider(uk.co.valroro.api.PurserApi.class), provider(uk.co.valroro.subscription.SubscriptionStatusManager.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.SearchActivityArchive activity) {
        uk.co.valroro.activity.SearchActivityArchive_MembersInjector.create(MembersInjectors.noOp(),
                provider(uk.co.valroro.api.service.ArchiveSearchService.class), provider(uk.co.valroro.api.service.OwnedProductsService.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.activity.MusicTrackActivity activity) {
        uk.co.valroro.activity.MusicTrackActivity_MembersInjector.create(activity1 -> baseActionBarActivityInjector().injectMembers(activity1),
                provider(uk.co.valroro.api.service.MusicTracksService.class), provider(uk.co.valroro.api.service.MusicAlbumService.class),
                provider(MusicService.class), provider(uk.co.valroro.ui.helpers.ImageLoaderHelper.class))
                .injectMembers(activity);
    }

    public void inject(uk.co.valroro.adapter.MusicTrackAdapter adapter) {
        uk.co.valroro.adapter.MusicTrackAdapterMembersInjector.create(MembersInjectors.noOp(), provider(MusicService.class))
                .injectMembers(adapter);
    }

    public void injectMusicAlbumsFragment(uk.co.valroro.fragment.MusicAlbumsFragment fragment) {
        uk.co.valroro.fragment.MusicAlbumsFragment_MembersInjector.create(baseListFragmentInjector(),
                provider(uk.co.valroro.api.service.MusicAlbumsService.class), provider(uk.co.valroro.helpers.UserHelper.class))
                .injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.LiveStreamChatFragment fragment) {
        uk.co.valroro.fragment.LiveStreamChatFragment_MembersInjector.create(fragmentInjector(),
                provider(uk.co.valroro.api.service.ConfigurationServiceUncached.class))
                .injectMembers(fragment);
    }

    public void inject(uk.co.valroro.fragment.ExoPlayerFragment fragment) {
        uk.co.valroro.fragment.ExoPlayerFragment_MembersInjector.create(fragmentInjector(),
                provider(uk.co.valroro.helpers.UserHelper.class), provider(uk.co.valroro.subscription.SubscriptionStatusManager.class),
                provider(uk.co.valroro.api.service.ConfigurationServiceUncached.class))
                .injectMembers(fragment);
    }


}
