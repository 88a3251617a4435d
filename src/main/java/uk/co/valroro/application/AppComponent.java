package uk.co.valroro.application;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import uk.co.valroro.api.ApiClient;
import uk.co.valroro.api.DiscipleApi;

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



    // --- area A: startup, main screen, drawer, profile, purchases ---



    // --- area B: walls, posts, comments, articles, GIFs ---



    // --- area C: groups, events, friends, messaging ---

    /** Base classes fill their own fields in onCreate (BaseActionBarActivity etc.), so area C's injectors run none. */
    private static <T> dagger.MembersInjector<T> cBase() {
        return dagger.internal.MembersInjectors.noOp();
    }

    public void inject(uk.co.valroro.activity.GroupsActvitity x) {
        uk.co.valroro.activity.GroupsActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.GroupsService.class),
                provider(uk.co.valroro.messaging.FmNotificationCountSubject.class),
                provider(uk.co.valroro.ui.article.StringProvider.class),
                provider(uk.co.valroro.deeplink.NotificationCountManager.class),
                provider(uk.co.valroro.api.service.GroupSearchService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.GroupInfoActivity x) {
        uk.co.valroro.activity.GroupInfoActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.GroupService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.ui.wall.MembersActivity x) {
        uk.co.valroro.ui.wall.MembersActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.GroupMembersService.class),
                provider(uk.co.valroro.api.service.GetGroupRequestsService.class),
                provider(uk.co.valroro.api.service.GroupMembersLikedService.class),
                provider(uk.co.valroro.api.service.ApproveMembershipRequestService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.EventViewActivity x) {
        uk.co.valroro.activity.EventViewActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.EventService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.fragment.EventListFragment x) {
        uk.co.valroro.fragment.EventListFragment_MembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.EventsService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.adapter.event.EventAdapter x) {
        uk.co.valroro.adapter.event.EventAdapterInjector.create(cBase(),
                provider(uk.co.valroro.subscription.SubscriptionStatusManager.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.adapter.ParticipantAdapter x) {
        uk.co.valroro.adapter.ParticipantAdapterInjector.create(cBase(),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.adapter.ConversationAdapter x) {
        uk.co.valroro.adapter.ConversationAdapterMembersInjector.create(cBase(),
                provider(ChatStorage.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.adapter.MessageAdapter x) {
        uk.co.valroro.adapter.MessageAdapterMembersInjector.create(cBase(),
                provider(uk.co.valroro.helpers.UserHelper.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.FmPagerActivity x) {
        uk.co.valroro.activity.FmPagerActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.data.FriendsCache.class),
                provider(uk.co.valroro.api.service.FriendRequestsService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.FmAddFriendActivity x) {
        uk.co.valroro.activity.FmAddFriendActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.SearchPeopleService.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.api.service.SendFriendRequestService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.FmNewMessageActivity x) {
        uk.co.valroro.activity.FmNewMessageActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.FmChatActivity x) {
        uk.co.valroro.activity.FmChatActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.ConversationService.class),
                provider(uk.co.valroro.api.service.MessagesService.class),
                provider(uk.co.valroro.api.service.CreateMessageService.class),
                provider(ChatStorage.class),
                provider(uk.co.valroro.helpers.MessageNotifier.class),
                provider(uk.co.valroro.data.ChatHelper.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.activity.ConversationDetailActivity x) {
        uk.co.valroro.activity.ConversationDetailActivityMembersInjector.create(cBase(),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class),
                provider(uk.co.valroro.api.service.SendFriendRequestService.class),
                provider(uk.co.valroro.api.service.LeaveConversationService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.fragment.FmFriendsFragment x) {
        uk.co.valroro.fragment.FmFriendsFragment_MembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.CreateConversationService.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.fragment.FmMessagesFragment x) {
        uk.co.valroro.fragment.FmMessagesFragment_MembersInjector.create(cBase(),
                provider(uk.co.valroro.api.service.ConversationsService.class),
                provider(ChatStorage.class),
                provider(uk.co.valroro.api.service.FriendsService.class),
                provider(uk.co.valroro.helpers.ApiHelper.class)).injectMembers(x);
    }

    public void inject(uk.co.valroro.fragment.FmFriendRequestsFragment x) {
        uk.co.valroro.fragment.FmFriendRequestsFragment_MembersInjector.create(cBase(),
                provider(uk.co.valroro.helpers.ApiHelper.class),
                provider(uk.co.valroro.api.service.FriendRequestsService.class),
                provider(uk.co.valroro.api.service.AcceptFriendRequestService.class),
                provider(uk.co.valroro.api.service.IgnoreFriendRequestService.class),
                provider(uk.co.valroro.messaging.FmNotificationCountSubject.class),
                provider(uk.co.valroro.messaging.ChatHelper.class),
                provider(uk.co.valroro.api.service.StartupService.class)).injectMembers(x);
    }



    // --- area D: archive, music, media, live streaming ---


}
