/*
 * Home screen after login that, on a fresh start, either hands off to a configured landing section
 * and finishes, or shows a magazine panel with artist-wall and fan-wall previews. onCreate injects
 * services, inflates the magazine layout into the container, binds views, wires each configured
 * wall to its section and starts a magazine fetch. onResume subscribes to the magazine stream and
 * splits the posts between the two holders by wall id. For users linked to Facebook, a token
 * tracker sends each refreshed access token to the server, and onDestroy stops it.
 */
package uk.co.valroro.activity;

import static uk.co.valroro.image.PlaceholderType.PLAIN;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import rx.functions.Action1;
import uk.co.valroro.adapter.MagazinePostHolder;
import uk.co.valroro.api.request.UpdateUserAccountRequest;
import uk.co.valroro.api.response.MagazineResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.MagazineService;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.UpdateUserAccountService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.user.UserManager;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.debug.InstanceTracker;
import uk.co.valroro.helpers.ApiHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.Section;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.listeners.UiRefreshListener;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.model.User;
import uk.co.valroro.queue.QueueHelper;
import uk.co.valroro.ui.base.ActionBarConfig;
import uk.co.valroro.view.CroppedImage;

/**
 * Main app screen shown after the user has logged in, has the main section buttons.
 */
public class LoggedInMainActivity extends BaseActionBarActivity implements UiRefreshListener {

    /**
     * These three views live in the inflated magazine layout and stay null until ButterKnife.bind
     * runs in onCreate.
     */
    @BindView(R.id.magazine_fan)
    RelativeLayout magazineFan;
    @BindView(R.id.magazine_artist)
    RelativeLayout magazineArtist;
    @BindView(R.id.magazine_image)
    CroppedImage imageView;

    /**
     * None of these service fields is assigned in this class; they are read only after the
     * component's inject call in onCreate, which must therefore come first.
     */
    ApiHelper helper;
    ConfigurationServiceUncached configurationService;
    PostsService postsService;
    UserManager userManager;
    MagazineService magazineService;
    Tracker tracker;
    JsonConfiguration jsonConfiguration;
    UpdateUserAccountService updateUserAccountService;

    /**
     * Each holder exists only when its wall section is configured, so every use is guarded by a
     * null check on the matching section.
     */
    private MagazinePostHolder artistAdapter;
    private MagazinePostHolder fanAdapter;

    private Section artistWallSection;
    private Section fanWallSection;

    /**
     * The instance is tracked here and untracked in finalize, when the garbage collector reclaims
     * it.
     */
    public LoggedInMainActivity() {
        Logger.trace(this);
        InstanceTracker.track(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.trace(this);
        InstanceTracker.untrack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.trace(this);
        super.onCreate(savedInstanceState);

        // Registers this as the current activity and injects the service fields before anything
        // below reads them.
        DiscipleApplication.setCurrentActivity(this);
        DiscipleApplication.getComponent().inject(this);

        setContentView(R.layout.activity_main);

        ViewGroup content = findViewById(R.id.container);
        // The magazine layout is attached to the container here; ButterKnife.bind further down can
        // only find the magazine views because this inflate ran first.
        LayoutInflater.from(this).inflate(R.layout.fragment_magazine, content, true);

        QueueHelper.init(this);

        User theUser = userHelper.getUser();
        if (theUser != null) {
            Logger.log("Google Analytics: sending user id: " + theUser.getIdString());
            // The sign-in event is sent on a fresh start only, not when the activity is recreated.
            tracker.set("&uid", theUser.getIdString());
            if (savedInstanceState == null) tracker.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("User Sign In").build());
        }

        Logger.trace(savedInstanceState);
        // On a fresh start with a landing section, the section is started and this screen
        // finishes; finish() does not leave onCreate, so the setup below still runs. On recreation
        // the landing hand-off is skipped, so the user stays here.
        if (savedInstanceState == null) {
            final Section section = jsonConfiguration.getLandingSection();
            if (section != null) {
                navigationHandler.startSection(section);
                finish();
            } else {
                Logger.warn("Theres no landing section setup! Please enable landing flag in menu json config");
            }
        }

        //update Facebook Token if needed
        if (theUser != null && theUser.getFacebookUid() != null) {
            refreshFacebookToken();
        }

        userManager.updateUser(userHelper.getUser());

        setActionBarConfig(ActionBarConfig.Factory.create(false));

        artistWallSection = jsonConfiguration.getArtistWallSection();
        fanWallSection = jsonConfiguration.getFanWallSection();

        ButterKnife.bind(this);

        //Lets create an instance of the adapter and add to both of post slots
        if (artistWallSection != null) {
            artistAdapter = new MagazinePostHolder(this, magazineArtist, true);
            // Tapping a panel opens its wall section; a panel whose section is absent gets no
            // click listener.
            magazineArtist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigationHandler.startSection(artistWallSection);
                }
            });
        }

        if (fanWallSection != null) {
            fanAdapter = new MagazinePostHolder(this, magazineFan, false);
            magazineFan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigationHandler.startSection(fanWallSection);
                }
            });
        }

        // Both branches show the bundled default image first; when a magazine image is configured,
        // ImageLoader then loads its display-width version into the same view.
        PostImage image = configurationService.getLatestConfiguration().getMagazineImage();
        if (image != null) {
            Glide.with(this).load(R.drawable.ref_magazine_default_image).into(imageView);
            ImageLoader.loadVersionAtDisplayWidth(image.getVersions(), imageView, PLAIN);
        } else {
            Glide.with(this).load(R.drawable.ref_magazine_default_image).into(imageView);
        }

        // Only requests a refresh; the posts arrive through the observable subscribed in onResume.
        magazineService.update();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.warn("cleared UIL cache");
        Crashlytics.log("onLowMemory");
    }

    @Override
    protected void onResume() {
        Logger.trace(this);
        super.onResume();
        // Subscribes on every resume; each response is split by wall id, so for example an artist
        // wall with id 3 gets response.getPosts(3).
        subscribe(magazineService.asObservable(), new Action1<MagazineResponse>() {
            @Override
            public void call(MagazineResponse response) {
                if (artistWallSection != null) {
                    artistAdapter.bindPosts(response.getPosts(artistWallSection.getWallId()));
                }

                if (fanWallSection != null) {
                    fanAdapter.bindPosts(response.getPosts(fanWallSection.getWallId()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker is created only for Facebook-linked users, so it may be null here.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    private AccessTokenTracker accessTokenTracker;

    /**
     * Initializes the Facebook SDK if needed, starts the tracker, then requests an asynchronous
     * token refresh; tracking begins before the refresh so the resulting token change reaches
     * onCurrentAccessTokenChanged.
     */
    private void refreshFacebookToken() {
        Logger.log("Updating facebook token");
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (oldAccessToken != null) {
                    Logger.log("OLD fb token replaced");
                }
                // Only a non-null new token is sent, together with the stored user's display name,
                // so a user must still be present when the callback fires.
                if (currentAccessToken != null) {
                    Logger.log("NEW fb token received");
                    // notify the server about the access token change
                    updateUserAccountService.update(new UpdateUserAccountRequest(currentAccessToken.getToken(), userHelper.getUser().getDisplayName().toString()));
                }
            }
        };
        accessTokenTracker.startTracking();
        AccessToken.refreshCurrentAccessTokenAsync();
    }
}
