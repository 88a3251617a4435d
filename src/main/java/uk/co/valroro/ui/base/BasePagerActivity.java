/*
 * Builds a tabbed pager screen in onCreate. The subclass layout must hold views with the ids pager
 * and tabs. The tabs string array fixes both the page count and the page titles. createFragment
 * must handle every position from zero to the array length minus one.
 */
package uk.co.valroro.ui.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import uk.co.valroro.activity.BaseActionBarActivity;
import uk.co.valroro.autismplanhub.R;

/**
 * Tabs over a pager (ids tabs and pager): one page per entry of the tabs array, each made by
 * createFragment.
 */
public abstract class BasePagerActivity extends BaseActionBarActivity {

    protected ViewPager pager;
    protected TabLayout tabs;

    public abstract int getTabsArrayResourceId();

    public abstract int getLayoutId();

    public abstract Fragment createFragment(int i);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        final String[] titles = getResources().getStringArray(getTabsArrayResourceId());
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so
        // createFragment runs when a page is first needed, not on every swipe.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager builds one tab for each page, titled from getPageTitle.
        tabs.setupWithViewPager(pager);
    }
}
