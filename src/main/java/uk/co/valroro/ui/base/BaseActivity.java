/*
 * Wraps every screen layout in a shared frame of drawer and toolbar, sets up the action bar from
 * an ActionBarConfig, and ties Rx subscriptions to the pause cycle. setContentView must run before
 * setActionBarConfig, because the action bar is set up there. onResume calls setupActionBar, so a
 * subclass applies its config again each time the screen returns. Every subscription made through
 * subscribe or subscribeToService is collected and dropped in onPause, so a screen that wants
 * updates again must subscribe again when it resumes.
 */
package uk.co.valroro.ui.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.autismplanhub.R;

/**
 * A screen with an action bar set from an ActionBarConfig, whose subscriptions end when it pauses.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ActionBarConfig actionBarConfig;
    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    /**
     * After each unsubscribeAll this is replaced with a new composite, because an unsubscribed
     * CompositeSubscription immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /** The layout goes below this app's toolbar, inside the drawer layout (see activity_base). */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, so the user cannot swipe the drawer open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame));
    }

    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    public void setActionBarConfig(ActionBarConfig config) {
        actionBarConfig = config;
        ActionBar bar = getSupportActionBar();
        // The config is stored even when there is no action bar yet, so onOptionsItemSelected can
        // still read its icon mode. A null config leaves the bar unchanged.
        if (bar == null || config == null) return;
        if (config.getTitle() != null) bar.setTitle(config.getTitle());
        bar.setDisplayHomeAsUpEnabled(true);
        // MENU shows the sort icon as the up indicator. BACK passes 0, which brings back the
        // theme's default up arrow.
        bar.setHomeAsUpIndicator(config.getLeftIconMode() == LeftIconMode.MENU
                ? android.R.drawable.ic_menu_sort_by_size : 0);
        invalidateOptionsMenu();
    }

    /** Sets this screen's action bar config; called on every resume. */
    public void setupActionBar() {
    }

    /** The left icon: MENU opens the menu (see BaseActionBarActivity), BACK goes back. */
    protected void onLeftIconClick(LeftIconMode mode) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With no config the home button is treated as BACK, which by default calls
            // onBackPressed.
            onLeftIconClick(actionBarConfig == null ? LeftIconMode.BACK : actionBarConfig.getLeftIconMode());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeAll();
    }

    public <T> Subscription subscribe(Observable<T> observable, Action1<T> action) {
        Subscription subscription = observable.subscribe(action);
        subscriptions.add(subscription);
        return subscription;
    }

    public <T> Subscription subscribeToService(BaseService<T, ?> service, Action1<T> action) {
        return subscribe(service.asObservable(), action);
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }
}
