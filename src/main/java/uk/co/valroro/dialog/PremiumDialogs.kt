/*
 * Each function builds its dialog on the given activity and shows it at once, with a cancel button
 * that only closes it. The subscribe dialog lists subscription titles from the latest
 * configuration and starts the purchase of the one tapped. The premium-only dialog opens the pay
 * wall through the activity's navigation handler.
 */
package uk.co.valroro.dialog

import android.app.AlertDialog
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Configuration
import uk.co.valroro.subscription.SubscriptionManager

/** The dialogs that stand in front of subscriber-only content. */
object PremiumDialogs {

    /** Lists the store's subscriptions; choosing one starts its purchase. */
    @JvmStatic
    fun showSubscribeDialog(activity: BaseActionBarActivity, subscriptionManager: SubscriptionManager) {
        // The list is fetched once and used both for the titles and for the purchase, so a tapped
        // row maps straight to an entry.
        val subscriptions = subscriptionManager.getSubscriptions(activity.configurationService.getLatestConfiguration())
        // In the item handler, which is the tapped row's position; for example, 1 buys the second
        // subscription in the list.
        AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title)
                .setItems(subscriptions.map { it.title }.toTypedArray()) { _, which ->
                    subscriptionManager.purchase(subscriptions[which], object : SubscriptionManager.PurchaseCompleteListener {
                        override fun onPurchaseComplete() {}
                    })
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /** Says the content is for subscribers and offers the pay wall. */
    @JvmStatic
    fun showPremiumOnlyDialog(activity: BaseActionBarActivity, configuration: Configuration) {
        AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title)
                .setMessage(R.string.premium_only_message)
                .setPositiveButton(R.string.premium_subscribe) { _, _ -> activity.navigationHandler.startPayWallActivity(false) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }
}
