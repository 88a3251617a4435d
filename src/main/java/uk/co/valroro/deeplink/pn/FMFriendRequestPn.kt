/*
 * Every call to navigate opens the pager activity at index 0, through a new NavigationHandler
 * built on the activity; neither fromUserId (default 0) nor the other arguments change the target.
 */
package uk.co.valroro.deeplink.pn

import android.support.v4.app.FragmentActivity
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager

/** A friend request arrived: opens the friends screen. */
class FMFriendRequestPn(val fromUserId: Long = 0) : BasePn() {

    override fun navigate(activity: FragmentActivity, jsonConfiguration: JsonConfiguration,
                          subscriptionStatusManager: SubscriptionStatusManager, user: User?, appWasDead: Boolean) {
        NavigationHandler(activity).startFmPagerActivity(0)
    }
}
