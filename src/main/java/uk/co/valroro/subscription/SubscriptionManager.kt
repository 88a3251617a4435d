/*
 * Builds the list of sellable subscriptions from a string-array resource and hands purchases to
 * the store. loadSubscriptions parses every entry synchronously and calls its listener before
 * returning; until it runs, getSubscriptions gives an empty list.
 */
package uk.co.valroro.subscription

import android.content.Context
import android.widget.Toast
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Configuration

/**
 * The store subscriptions the app sells (string-array store_subscriptions, "sku|title|trial period")
 * and their purchase. The store stand-in answers unpaid: no purchase completes.
 */
class SubscriptionManager(private val context: Context) {

    interface PurchaseCompleteListener {
        fun onPurchaseComplete()
    }

    interface SubscriptionsLoadedListener {
        fun onSubscriptionsLoaded()
    }

    private var subscriptions: List<IabSubscription> = emptyList()

    fun loadSubscriptions(listener: SubscriptionsLoadedListener) {
        subscriptions = context.resources.getStringArray(R.array.store_subscriptions).map {
            // Each entry splits on | and needs all three parts. For example, s|Monthly|p gives sku
            // s, title Monthly and trial p, while description and price stay empty.
            val parts = it.split("|")
            IabSubscription(parts[0], parts[1], freeTrialPeriod = parts[2])
        }
        listener.onSubscriptionsLoaded()
    }

    /**
     * Returns the last loaded list as it is.
     */
    fun getSubscriptions(configuration: Configuration): List<IabSubscription> = subscriptions

    fun purchase(subscription: IabSubscription, listener: PurchaseCompleteListener) {
        Toast.makeText(context, R.string.store_unavailable, Toast.LENGTH_LONG).show()
    }
}
