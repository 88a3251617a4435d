/*
 * Base for the app's toolbar screens. onCreate injects the shared services and builds a
 * NavigationHandler, and setContentView then adds the drawer menu only when a user is signed in.
 * Because setContentView reads userHelper, subclasses must set their layout only after
 * super.onCreate has run. The left toolbar icon opens that drawer when it exists and otherwise
 * keeps BaseActivity's behaviour.
 */
package uk.co.valroro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Toast;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.deeplink.pn.FMFriendRequestPn;
import uk.co.valroro.fragment.NavigationDrawerFragment;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.service.MediaPlayerService;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.base.BaseActivity;
import uk.co.valroro.ui.base.LeftIconMode;

/**
 * The app's screens: injected services, a navigator, and the navigation drawer behind the menu
 * icon.
 */
public abstract class BaseActionBarActivity extends BaseActivity {

    public ConfigurationServiceUncached configurationService;
    public StartupService startupService;
    public UserHelper userHelper;
    public JsonConfiguration jsonConfiguration;
    public SubscriptionStatusManager subscriptionStatusManager;
    public SubscriptionManager subscriptionManager;
    public NavigationHandler navigationHandler;
    protected boolean loading;
    protected NavigationDrawerFragment navigationDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, so BaseActivity's own onCreate runs before these
        // fields are set.
        DiscipleApplication.getComponent().inject(this);
        navigationHandler = new NavigationHandler(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The menu is for signed-in users: the sign-up screens have none.
        if (userHelper.getUser() == null) return;
        // Only signed-in screens reach this point, after which the drawer can also be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        navigationDrawer = new NavigationDrawerFragment();
        // commitNow attaches the fragment synchronously, so setUp below works on a fragment that
        // is already added.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawer).commitNow();
        navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
    }

    @Override
    protected void onLeftIconClick(LeftIconMode mode) {
        // navigationDrawer stays null on signed-out screens, so the menu icon there falls back to
        // the base handling.
        if (mode == LeftIconMode.MENU && navigationDrawer != null) drawerLayout.openDrawer(GravityCompat.START);
        else super.onLeftIconClick(mode);
    }

    /** What the premium dialog tells about subscriptions: the app configuration. */
    public Configuration getPremiumInfo() {
        return configurationService.getLatestConfiguration();
    }

    /** A friend request arrived while this screen shows. */
    public void showNotificationBannerFR(FMFriendRequestPn pn) {
        Toast.makeText(this, R.string.friend_request_received, Toast.LENGTH_LONG).show();
    }

    public void bindMediaPlayerService(ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not running. The caller keeps the
        // connection and is the one to unbind it.
        bindService(new Intent(this, MediaPlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
