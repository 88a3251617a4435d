/*
 * Runs the app's side navigation drawer: a list of menu sections below a user header, with badges
 * for unread counts and an automatic first-run opening. onCreate injects dependencies, reads the
 * drawer-learned flag and loads the menu font. onCreateView builds the list, the header and the
 * adapter from the menu configuration. The host activity then calls setUp to connect the drawer
 * toggle to its DrawerLayout. onResume subscribes to notification counts and refreshes the header,
 * and onPause unsubscribes. Section clicks record the checked position, close the drawer and hand
 * navigation to NavigationHandler.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.adapter.NavigationMenuAdapter;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AnalyticsTracker;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.deeplink.DeepLinkRouter;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.Section;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.logging.Logger;
import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;
import uk.co.valroro.network.NetworkUtils;
import uk.co.valroro.notifications.FmNotificationCountSubject;

public class NavigationDrawerFragment extends BaseFragment {

  /**
   * This is the ListView row shown as checked. It starts at 0, selectItem sets it, and the header
   * click and clearSelection uncheck it.
   */
  private int selectedPosition;
  /**
   * This stays null when the font asset fails to load or no activity is attached; updateUserHeader
   * then leaves the default typeface.
   */
  private Typeface menuTypeface;
  private View headerView;
  private NavigationMenuAdapter menuAdapter;
  /**
   * These are null until setUp runs, which is why selectItem checks drawerLayout for null.
   */
  private DrawerLayout drawerLayout;
  private ListView listView;
  private View drawerView;
  /**
   * This is static, so one value is shared by every instance in the process. onCreate reloads it
   * from preferences and openDrawer sets it.
   */
  private static boolean drawerLearned;

  @Inject FmNotificationCountSubject notificationCounter;
  @Inject NetworkUtils networkUtils;
  @Inject DeepLinkRouter notificationCountCache;
  @Inject StartupService startupService;
  @Inject AnalyticsTracker analyticsTracker;
  @Inject UserHelper userSession;
  @Inject JsonConfiguration menuConfiguration;

  /**
   * This is null until setUp creates it, so onConfigurationChanged depends on setUp having run
   * first.
   */
  public android.support.v7.app.ActionBarDrawerToggle drawerToggle;

  public NavigationDrawerFragment() {
    selectedPosition = 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DiscipleApplication.getComponent()
      .injectNavigationDrawerFragment(this);

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // The default of false makes a fresh install count as not having learned the drawer, so the
    // first setUp calls openDrawer, which saves the flag.
    drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

    // Typeface.createFromAsset throws a RuntimeException when the font asset cannot be read.
    // Catching it leaves menuTypeface null, and the menu keeps its default font.
    try {
      Activity activity = getActivity();
      if (activity != null) {
        menuTypeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.drawer_menu_font));
      }
    } catch (RuntimeException e) {
      Logger.logMessage("RuntimeException when trying to open font file for menu drawer.");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    listView = layout.findViewById(R.id.nav_listview);
    headerView = inflater.inflate(R.layout.navbar_header, null, false);
    setupHeaderClick();
    // The header is added before setAdapter below, which older ListView implementations require.
    listView.addHeaderView(headerView);
    NavigationMenuAdapter.NavigationMenuListener itemListener = new NavigationMenuAdapter.NavigationMenuListener() {
      @Override
      public void onSectionClick(Section section, int position) {
        selectItem(position, section);
      }

      @Override
      public void onUrlClick(String url) {
        NavigationHandler navigationHandler = new NavigationHandler(getActivity());
        navigationHandler.startWebViewActivity(url, false, false, false, false, false, "");
      }
    };
    // Row clicks are not handled by the ListView; the adapter's NavigationMenuListener delivers
    // section and URL clicks instead.
    listView.setOnItemClickListener(null);

    // configurationService comes from the base class. The sections offered depend on whether the
    // latest configuration has social icons.
    menuAdapter = new NavigationMenuAdapter(
      getActivity(),
      android.R.layout.simple_list_item_1,
      menuConfiguration.getWellFormedSections(configurationService.getLatestConfiguration()
        .hasSocialIcons()),
      itemListener
    );
    listView.setAdapter(menuAdapter);
    // This re-checks the last selected row when the view is recreated.
    listView.setItemChecked(selectedPosition, true);

    setupBackground(layout);
    return layout;
  }

  private void updateUserHeader() {
    User user = userSession.getUser();
    // The name and the avatar are each set only when non-null, so a missing value leaves whatever
    // the header last showed. The user returned here must itself be non-null.
    if (user.getDisplayName() != null) {
      TextView textView = headerView.findViewById(R.id.nav_bar_user_name);
      if (menuTypeface != null) {
        textView.setTypeface(menuTypeface, Typeface.BOLD);
      }
      textView.setText(user.getDisplayName());
    }

    if (user.getImage() != null) {
      ImageView imageView = headerView.findViewById(R.id.nav_bar_user_avatar);
      ImageLoader.loadAvatar(user.getImage(), imageView, user.getId());
    }
  }

  private void setupBackground(View layout) {
    ImageView background = layout.findViewById(R.id.nav_drawer_background);
    // A plain ColorDrawable is shown as it is; any other drawable is decoded again as a
    // downsampled bitmap.
    Drawable backgroundDrawable = getResources().getDrawable(R.drawable.ref_drawer_background);
    if (backgroundDrawable instanceof ColorDrawable) {
      background.setImageDrawable(backgroundDrawable);
    } else {
      setBackgroundImage(background, R.drawable.ref_drawer_background);
    }
  }

  public static void setBackgroundImage(ImageView view, int resourceId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    Resources resources = view.getResources();
    // inSampleSize divides each dimension, so a value of 2 decodes the image at half width and
    // half height, a quarter of the pixels.
    options.inSampleSize = resources.getInteger(R.integer.backgrounds_sample_size);
    Bitmap background = BitmapFactory.decodeResource(resources, resourceId, options);
    view.setImageBitmap(background);
  }

  @Override
  public void onResume() {
    super.onResume();

    // This subscribes to live counts, and the cached counts below are applied at once so badges
    // show before the next emission.
    subscribe(notificationCounter.observe(), new Action1<NotificationCountData>() {
      @Override public void call(NotificationCountData notificationCountData) {
        updateBadges(notificationCountData);
      }
    });
    NotificationCountData count = notificationCountCache.getNotificationCountData();
    if (count != null) {
      updateBadges(count);
    }
    updateUserHeader();
  }

  private void updateBadges(NotificationCountData count) {
    if (count != null) {
      // The friends badge combines both counts, so 3 unread messages and 2 pending requests show
      // 5.
      int unreadFriendNotificationsCount = count.getUnreadMessages() + count.getmPendingFriendRequests();
      menuAdapter.setSectionTypeBadge(Section.SectionType.friends, unreadFriendNotificationsCount);
      // Each entry sets the badge of the section whose name matches the key.
      for (Map.Entry<String, Integer> entry : count.getUnreadPostsData()
        .entrySet()) {
        String secName = entry.getKey();
        int countSection = entry.getValue();
        menuAdapter.setSectionBadge(secName, countSection);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // This ends the subscription made in onResume, so repeated resumes never stack subscriptions.
    unsubscribeAll();
  }

  /**
   * The activity must call this while the fragment is attached, passing the id of the view that
   * holds the drawer. This sets drawerView, drawerLayout and drawerToggle, which openDrawer, the
   * header click and onConfigurationChanged all use.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
    drawerView = getActivity().findViewById(fragmentId);
    this.drawerLayout = drawerLayout;
    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
    drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar,
      R.string.navigation_drawer_open, R.string.navigation_drawer_closed
    ) {
      @Override
      public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Drawer callbacks can arrive after the fragment is detached, when getActivity() would
        // return null; the guard skips the menu refresh in that case.
        if (!isAdded()) {
          return;
        }
        getActivity().supportInvalidateOptionsMenu();
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!isAdded()) {
          return;
        }
        getActivity().supportInvalidateOptionsMenu();
      }
    };
    // The toggle is registered as the drawer listener so its icon and the menu refresh follow
    // drawer open and close events.
    this.drawerLayout.setDrawerListener(drawerToggle);

    // openDrawer sets and saves the learned flag, so this branch runs only until the first setUp
    // on an install.
    if (!drawerLearned) {
      openDrawer();
    }

    // Posted so it runs after the current layout pass. The tinted menu icon is applied after
    // drawerToggle.syncState(), so it is the last navigation icon set.
    this.drawerLayout.post(new Runnable() {
      @Override
      public void run() {
        drawerToggle.syncState();

        final Drawable toolbarIcon = android.support.v7.content.res.AppCompatResources.getDrawable(getActivity(),
          R.drawable.icon_menu_black
        );
        android.support.v4.graphics.drawable.DrawableCompat.setTint(toolbarIcon,
          android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.ref_actionbar_menu_icon_tint)
        );
        toolbar.setNavigationIcon(toolbarIcon);
      }
    });
  }

  private void setupHeaderClick() {
    headerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationHandler navigationHandler = new NavigationHandler(getActivity());
        navigationHandler.startMyProfile();
        // This uses drawerLayout and drawerView, so it relies on setUp having run.
        drawerLayout.closeDrawer(drawerView);
        // The checked section row is cleared because the profile screen is not a menu section.
        listView.setItemChecked(selectedPosition, false);
        analyticsTracker.trackPage("PROFILE PAGE");
      }
    });
  }

  /**
   * Opens the drawer and hides the soft keyboard. The first call on an install also sets and saves
   * the learned flag, and later calls only open the drawer.
   */
  public void openDrawer() {
    if (!drawerLearned) {
      drawerLearned = true;
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
      sp.edit()
        .putBoolean("navigation_drawer_learned", true)
        .apply();
    }
    drawerLayout.openDrawer(drawerView);
    InputMethodManager inputManager = (InputMethodManager) getActivity()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    // The decor view's window token identifies the activity window whose keyboard is hidden. Flag
    // 0 applies no extra hide conditions.
    inputManager.hideSoftInputFromWindow(getActivity().getWindow()
      .getDecorView()
      .getWindowToken(), 0);
  }

  /**
   * Records the position and checks its row, closes the drawer if setUp has run, then starts the
   * chosen section. The null checks let this run before the views or the drawer exist.
   */
  private void selectItem(int position, Section section) {
    selectedPosition = position;
    if (listView != null) {
      listView.setItemChecked(position, true);
    }
    if (drawerLayout != null) {
      drawerLayout.closeDrawer(drawerView);
    }

    NavigationHandler handler = new NavigationHandler(getActivity());
    handler.startSection(section);
  }

  public void clearSelection() {
    if (listView != null) {
      // Only the stored position is unchecked; selectedPosition itself keeps its value.
      listView.setItemChecked(selectedPosition, false);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The new configuration is forwarded so the toggle can update its state, which needs
    // drawerToggle from setUp.
    drawerToggle.onConfigurationChanged(newConfig);
  }
}
