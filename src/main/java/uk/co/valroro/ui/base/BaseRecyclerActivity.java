/*
 * A base screen for a single scrolling list, with optional swipe-to-refresh. onCreate sets the
 * subclass layout, gives the list its layout manager and a scroll listener, and connects the
 * refresh layout to onRefresh. Each scroll event reports the last visible position to the list
 * listener, then calls onScrolling with the number of rows left below it. onScrolling calls
 * loadNextPage once three or fewer rows remain. Subclasses supply the loading by overriding
 * refresh and loadNextPage, both empty here, and report the end of a load through
 * refreshFinishedNotify.
 */
package uk.co.valroro.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.adapter.NestedRecyclerView;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.dialog.PremiumDialogs;
import uk.co.valroro.model.SubscriberOnly;
import uk.co.valroro.view.DiscipleRecyclerViewListener;

/**
 * A screen around one list (id recycler_view, optionally inside a swipe_refresh_layout): sets its
 * layout manager, reloads on swipe, and asks for the next page near the end of the list.
 */
public abstract class BaseRecyclerActivity extends BaseActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** The next page is asked for when this few rows are left below the last visible one. */
    private static final int PAGE_THRESHOLD = 3;

    private NestedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A layout without recycler_view is allowed; it then gets no layout manager and no scroll
        // listener.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // The cast holds for the default GridLayoutManager, which extends
                    // LinearLayoutManager. Any createLayoutManager override must also return one.
                    LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                    int last = manager.findLastVisibleItemPosition();
                    // Example: with 20 items and the last visible at 16, 20 - 1 - 16 = 3 rows are
                    // left, which meets PAGE_THRESHOLD. An empty list gives 0 - 1 - (-1) = 0, so
                    // it also asks for a page.
                    int left = manager.getItemCount() - 1 - last;
                    // findLastVisibleItemPosition returns -1 when no item is laid out, and then no
                    // item is reported.
                    if (last >= 0) {
                        getRecyclerViewListener().onItemViewed(last);
                        getRecyclerViewListener().onItemShown(last);
                    }
                    getRecyclerViewListener().onListScrolled();
                    // This runs on every scroll step while the end is near, so loadNextPage must
                    // tolerate being called many times in a row.
                    onScrolling(left);
                }

                @Override
                public void onScrollStateChanged(RecyclerView view, int state) {
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) getRecyclerViewListener().onInteraction();
                }
            });
        }
        setupSwipeToRefreshLayout();
    }

    public LinearLayoutManager createLayoutManager() {
        // A grid with one column lays out like a vertical list; a subclass can return a different
        // manager here.
        return new GridLayoutManager(this, 1);
    }

    public NestedRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public View getContainerView() {
        return findViewById(R.id.content_frame);
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    public void setupSwipeToRefreshLayout() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setOnRefreshListener(this);
    }

    /** A load has finished; refreshing tells whether the spinner should stay. */
    public void refreshFinishedNotify(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /** The user touched the list. */
    public void onListInteraction() {
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Shows or hides the screen's spinner (id progress_bar), where the layout has one. */
    public void setProgressVisible(boolean visible) {
        View progress = findViewById(R.id.progress_bar);
        if (progress != null) progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public DiscipleRecyclerViewListener getRecyclerViewListener() {
        // Returns a new listener with no overrides on every call, so by default the scroll reports
        // are ignored. Subclasses override this to receive them.
        return new DiscipleRecyclerViewListener() {
        };
    }

    /** positionsLeft rows remain below the last visible one. */
    public void onScrolling(int positionsLeft) {
        // Example: with 3 rows left, 3 <= 3 asks for the next page; with 4 rows left, it does not.
        if (positionsLeft <= PAGE_THRESHOLD) loadNextPage();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    public void refresh() {
    }

    public void loadNextPage() {
    }

    public boolean showGroupInfo() {
        return false;
    }

    public boolean onHeaderClickHandled() {
        return false;
    }

    /** What the wall's post actions act on, where a screen has more than its posts. */
    public Object getPostActionTarget() {
        return null;
    }

    public boolean canAccess(SubscriberOnly item) {
        // Returns true at once when the subscription status grants access. Otherwise it shows the
        // premium-only dialog and returns false, so the caller only needs to stop.
        if (subscriptionStatusManager.hasAccess(item)) return true;
        PremiumDialogs.showPremiumOnlyDialog(this, getPremiumInfo());
        return false;
    }
}
