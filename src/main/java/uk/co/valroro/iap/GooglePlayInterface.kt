/*
 * describe turns each SKU into a subscription named by the SKU itself and buy does nothing.
 * disconnect only clears the connected flag, which starts true.
 */
package uk.co.valroro.iap

import android.app.Activity
import uk.co.valroro.subscription.IabSubscription

/**
 * Stand-in for the connection to Google Play billing, which is not served here: products are
 * described by their SKU only and a purchase never goes through (the store answers unpaid).
 * A purchase can only come from a test handing purchase data to the dialog itself.
 */
class GooglePlayInterface(val activity: Activity) {

    var connected = true
        private set

    fun describe(skus: List<String>) = skus.map { IabSubscription(it, it) }

    fun buy(sku: String) {}

    fun disconnect() {
        connected = false
    }
}
