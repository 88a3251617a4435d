/*
 * Subclasses implement navigate to open their screen from the given activity; the configuration,
 * subscription status, possibly null user and appWasDead flag are passed in for them to use.
 */
package uk.co.valroro.deeplink.pn

import android.support.v4.app.FragmentActivity
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager

/** A push notification's payload: opens the screen it is about. */
abstract class BasePn {

    abstract fun navigate(activity: FragmentActivity, jsonConfiguration: JsonConfiguration,
                          subscriptionStatusManager: SubscriptionStatusManager, user: User?, appWasDead: Boolean)
}
