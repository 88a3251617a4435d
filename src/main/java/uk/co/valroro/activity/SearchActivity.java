/*
 * Base for search screens: a SearchView opened in the toolbar sends each submitted query, and
 * through queryTextChanged each text change, to the subclass's newQuery. The view is added after
 * the parent's onCreate, which must already have set up toolbar.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v7.widget.SearchView;

import uk.co.valroro.ui.base.BaseRecyclerActivity;
import uk.co.valroro.ui.base.LeftIconMode;
import uk.co.valroro.ui.base.ActionBarConfig;

/**
 * A list of results under a search box in the action bar: every change of the text is a new query.
 */
public abstract class SearchActivity extends BaseRecyclerActivity {

    protected SearchView searchView;

    public abstract void newQuery(String query);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView = new SearchView(this);
        // Not iconified, so the box is open for typing at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                newQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return queryTextChanged(text);
            }
        });
        toolbar.addView(searchView);
    }

    @Override
    public void setupActionBar() {
        setActionBarConfig(ActionBarConfig.Factory.forLeftIconMode(LeftIconMode.BACK));
    }

    /**
     * A hook subclasses may override; by default every keystroke becomes a query, and true tells
     * the SearchView the change is handled.
     */
    public boolean queryTextChanged(String text) {
        newQuery(text);
        return true;
    }
}
