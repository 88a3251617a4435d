/*
 * Base for list screens. A subclass names the layout; onCreateView inflates it, gives the
 * RecyclerView a vertical LinearLayoutManager and, when the layout has a swipe-refresh container,
 * routes a swipe to refresh. Here refresh only turns on the refresh spinner and progress bar.
 * Subclasses override it to start loading and hide the progress themselves when the data arrives.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.adapter.poll.CreatePostGate;

/**
 * A fragment around one list (id recycler_view, optionally in a swipe_refresh_layout, with a
 * progress_bar): swipe reloads it through refresh().
 */
public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected CreatePostGate.Listener gateListener;
    private View view;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        // The layout must contain recycler_view, because the next line uses it without a null
        // check.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Layouts without swipe_refresh_layout are allowed; swiping and setRefreshing then skip
        // it.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setOnRefreshListener(this::refresh);
        return view;
    }

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void refresh() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(refreshing);
        setProgressVisible(refreshing);
    }

    public void setProgressVisible(boolean visible) {
        // The progress bar is looked up on every call. Before onCreateView view is null, and in a
        // layout without progress_bar this does nothing.
        View progress = view == null ? null : view.findViewById(R.id.progress_bar);
        if (progress != null) progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The view the subscriber gate shows its prompt in. */
    public View getGateView() {
        return view;
    }
}
