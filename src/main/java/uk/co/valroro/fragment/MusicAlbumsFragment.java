/*
 * Shows a grid of music albums of a single album type, fed by a shared albums service. newInstance
 * stores the type's ordinal in the arguments, and onCreate injects dependencies and turns that
 * ordinal back into the type. onResume subscribes to the service's observable and then calls
 * refresh, which asks the service to update for that type. Each emission replaces the adapter's
 * items, and onPause drops the subscription. A tapped item opens through its deep links when it
 * has any; otherwise it opens the track screen only if the subscriber gate allows it.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.adapter.ItemListAdapter;
import uk.co.valroro.adapter.MusicAlbumAdapter;
import uk.co.valroro.adapter.poll.CreatePostGate;
import uk.co.valroro.api.service.MusicAlbumsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.helpers.DeepLinkHelper;
import uk.co.valroro.helpers.NavigationHandler;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.AlbumType;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.SubscriberOnly;

public class MusicAlbumsFragment extends BaseListFragment {
  @Inject protected MusicAlbumsService albumsService;
  @Inject protected UserHelper userSession;
  private MusicAlbumAdapter albumAdapter;
  private AlbumType albumType;

  public static MusicAlbumsFragment newInstance(AlbumType albumType) {
    MusicAlbumsFragment fragment = new MusicAlbumsFragment();

    Bundle args = new Bundle();
    // onCreate maps the ordinal back by position in AlbumType.values(), so the stored value
    // depends on the enum's declaration order.
    args.putInt("ALBUM_TYPE", albumType.ordinal());
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DiscipleApplication.getComponent()
      .injectMusicAlbumsFragment(this);

    int albumTypeOrdinal = getArguments().getInt("ALBUM_TYPE");
    // If the key is absent, getInt returns 0, which selects the first declared constant.
    albumType = AlbumType.values()[albumTypeOrdinal];
  }

  protected boolean canAccess(SubscriberOnly subscriberOnly) {
    // ArchiveItem is passed in here as a SubscriberOnly. The gate decides using the current user,
    // and the gate view and listener come from the base class.
    return CreatePostGate.DEFAULT.check(
      subscriberOnly, userSession.getUser(), getActivity(), getGateView(), gateListener
    ).isAllowed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    albumAdapter = new MusicAlbumAdapter(getActivity());
    albumAdapter.setListener(new ItemListAdapter.ItemClickListener<ArchiveItem>() {
      @Override public void onItemClick(ArchiveItem data) {
        // Deep-linked items take priority and open without the subscriber gate being checked.
        if (data.hasDeeplinks()){
          itemNavigator = new DeepLinkHelper(getActivity());
          itemNavigator.open(data);
        } else if (canAccess(data)) {
          NavigationHandler navigationHandler = new NavigationHandler(getActivity());
          navigationHandler.startMusicTrackActivity(data);
        }
      }
    });
    recyclerView.setAdapter(albumAdapter);

    return view;
  }

  @Override public LinearLayoutManager createLayoutManager() {
    // Each configured column becomes two spans, so a wall_grid_columns value of 3 gives a 6-span
    // grid. GridLayoutManager extends LinearLayoutManager, so it fits the return type.
    return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.wall_grid_columns) * 2);
  }

  @Override
  public void refresh() {
    super.refresh();

    // Nothing is returned here; the new items arrive through the observable subscribed in
    // onResume.
    albumsService.update(albumType);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The subscription is made before refresh() below, so the emission that the update triggers is
    // observed.
    subscribe(albumsService.asObservable(), new Action1<ArchiveItems>() {
      @Override public void call(ArchiveItems items) {
        albumAdapter.replaceItems(items.getList());
        // The refreshing indicator is cleared only when items actually arrive.
        setRefreshing(false);
      }
    });

    refresh();
  }

  @Override
  public void onPause() {
    super.onPause();
    // This pairs with the subscribe in onResume, so each resume holds exactly one live
    // subscription.
    unsubscribeAll();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_albums;
  }

  /**
   * This is reassigned on every deep-link click, so it holds the helper for the most recent one.
   */
  private DeepLinkHelper itemNavigator;
}
