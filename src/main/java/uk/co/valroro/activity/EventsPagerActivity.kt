/*
 * Builds the events pager: tab titles come from c_event_tabs, and each tab shows an
 * EventListFragment for one EventDirection.
 */
package uk.co.valroro.activity

import android.support.v4.app.Fragment
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.EventListFragment
import uk.co.valroro.model.EventDirection
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BasePagerActivity

/** The events section: a tab of future events and one of past events. */
class EventsPagerActivity : BasePagerActivity() {

    override fun setupActionBar() {
        actionBarConfig = ActionBarConfig.withTitle(getString(R.string.c_events))
    }

    override fun getTabsArrayResourceId() = R.array.c_event_tabs

    override fun getLayoutId() = R.layout.fragment_music_pager

    /**
     * Tab i maps to the i-th EventDirection constant, so c_event_tabs must list directions in the
     * enum's order. An index past the last constant throws.
     */
    override fun createFragment(i: Int): Fragment = EventListFragment.newInstance(EventDirection.values()[i])
}
