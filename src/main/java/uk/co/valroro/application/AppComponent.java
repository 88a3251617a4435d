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



    // --- area D: archive, music, media, live streaming ---


}
