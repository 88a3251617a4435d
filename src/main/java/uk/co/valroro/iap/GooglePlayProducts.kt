/*
 * Passes product descriptions and purchases through to one store connection; a purchase sends only
 * the subscription's SKU, and create builds the base class.
 */
package uk.co.valroro.iap

import uk.co.valroro.subscription.IabSubscription

/** The store's products over one connection: their descriptions, and buying one. */
open class GooglePlayProducts(protected val connection: GooglePlayInterface) {

    fun describe(skus: List<String>) = connection.describe(skus)

    fun purchase(subscription: IabSubscription) = connection.buy(subscription.sku)

    companion object {
        fun create(connection: GooglePlayInterface) = GooglePlayProducts(connection)
    }
}
