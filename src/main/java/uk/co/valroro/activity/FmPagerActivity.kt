/*
 * Hosts the friends-and-messaging pager: tab titles come from c_fm_tabs, and createFragment
 * supplies the friends, messages and friend-requests fragments by position. The starting tab comes
 * from the ARG_TAB_ID extra written by createBundle. On each resume it asks for friend requests,
 * writes their count into the requests tab title, and refreshes the friends cache. The menu leads
 * to adding a friend or starting a new message.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem
import javax.inject.Inject
import uk.co.valroro.api.service.FriendRequestsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.data.FriendsCache
import uk.co.valroro.fragment.FmFriendRequestsFragment
import uk.co.valroro.fragment.FmFriendsFragment
import uk.co.valroro.fragment.FmMessagesFragment
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BasePagerActivity

/** Friends and messaging: tabs of friends, conversations and friend requests (with their count). */
class FmPagerActivity : BasePagerActivity() {

    @Inject lateinit var friendsCache: FriendsCache
    @Inject lateinit var friendRequestsService: FriendRequestsService

    override fun onCreate(savedInstanceState: Bundle?) {
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        // With no extra, the pager opens on tab 0, the friends tab.
        pager.currentItem = intent.getIntExtra(ARG_TAB_ID, 0)
    }

    override fun onResume() {
        super.onResume()
        subscribeToService(friendRequestsService) { requests ->
            tabs.getTabAt(TAB_REQUESTS)?.text = getString(R.string.c_tab_requests, requests.size)
        }
        friendRequestsService.update()
        friendsCache.refresh()
    }

    override fun setupActionBar() {
        actionBarConfig = ActionBarConfig.withTitle(getString(R.string.c_friends))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item uses its string resource id as the item id, which onOptionsItemSelected
        // matches.
        menu.add(0, R.string.c_add_friend, 0, R.string.c_add_friend)
        menu.add(0, R.string.c_new_message, 0, R.string.c_new_message)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.string.c_add_friend -> navigationHandler.startFMAddFriendActivity()
            R.string.c_new_message -> navigationHandler.startFmNewMessageActivity()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun getTabsArrayResourceId() = R.array.c_fm_tabs

    override fun getLayoutId() = R.layout.fragment_music_pager

    /**
     * Position 0 is friends and 1 is messages. Every other position, including TAB_REQUESTS, gets
     * the friend-requests fragment.
     */
    override fun createFragment(i: Int): Fragment = when (i) {
        0 -> FmFriendsFragment()
        1 -> FmMessagesFragment()
        else -> FmFriendRequestsFragment()
    }

    companion object {
        const val ARG_TAB_ID = "ARG_TAB_ID"
        /**
         * Must match the position where createFragment puts the requests fragment and the order of
         * c_fm_tabs.
         */
        const val TAB_REQUESTS = 2

        fun createBundle(tabId: Int) = Bundle().apply { putInt(ARG_TAB_ID, tabId) }
    }
}
