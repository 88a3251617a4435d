/*
 * Application subclass used under Robolectric, which prepares the test setup before the real
 * startup runs.
 */
package uk.co.valroro.application;

import com.facebook.FacebookSdk;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which finds it by this name: Fresco's native loader runs in test
 * mode, and the Facebook SDK's background network work is not run.
 */
public class TestDiscipleApplication extends DiscipleApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // The executor drops every task it is given. Both calls come before super.onCreate so they
        // are in place before the app's own setup starts.
        FacebookSdk.setExecutor(command -> { });
        super.onCreate();
    }
}
