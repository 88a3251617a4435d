/*
 * Keeps each purchased product name in memory in call order, nulls included, and logs it.
 */
package uk.co.valroro.application.trackers

import uk.co.valroro.logging.Logger

/** Notes what the user did in this session. */
class UserSessionTracker {

    val purchases = mutableListOf<String?>()

    fun trackPurchase(productName: String?) {
        purchases.add(productName)
        Logger.log("purchase", productName)
    }
}
