/*
 * Holds app-wide statics: the dependency component, the running Application instance and a weak
 * reference to the current Activity. onCreate sets the instance and the component before it
 * initialises Fresco and the Facebook SDK. init can create the component from any Context when
 * onCreate has not done so yet.
 */
package uk.co.valroro.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.ref.WeakReference;

/**
 * The app: creates the component that every screen injects from, and the image and Facebook
 * libraries.
 */
public class DiscipleApplication extends Application {

    public static AppComponent component;
    private static DiscipleApplication instance;
    /**
     * The reference is weak so that a finished Activity can be collected, and it starts empty so
     * getCurrentActivity returns null until a screen registers.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public final AnalyticsEventsFacade analytics = new AnalyticsEventsFacade();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        component = new AppComponent(this);
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(this);
    }

    public static AppComponent getComponent() {
        return component;
    }

    public static DiscipleApplication getInstance() {
        return instance;
    }

    /** Creates the component once; later calls keep it. */
    public static void init(Context context) {
        // Uses the application context so the component keeps no Activity alive.
        if (component == null) component = new AppComponent(context.getApplicationContext());
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
