/*
 * Fetches the product's SKU list from the purchase API and describes it through the store, both
 * inside one callable on the IO scheduler. The caller chooses the observing thread.
 */
package uk.co.valroro.iap

import rx.Observable
import rx.schedulers.Schedulers
import uk.co.valroro.api.PurserApi
import uk.co.valroro.subscription.IabSubscription

/** The store subscriptions that sell a product, as the purchase service lists them. */
class ProductSubscriptionsLoader(private val api: PurserApi, private val products: GooglePlayProducts) {

    fun load(productName: String?): Observable<List<IabSubscription>> =
            Observable.fromCallable { products.describe(api.getProductSubscriptions(productName)) }
                    .subscribeOn(Schedulers.io())
}
