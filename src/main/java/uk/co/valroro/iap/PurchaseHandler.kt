/*
 * Asks the server to verify a store purchase off the calling thread. On success it records the
 * purchase with both trackers and reloads the owned products; on failure it only logs.
 */
package uk.co.valroro.iap

import rx.Observable
import rx.schedulers.Schedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.OwnedProductsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEvents
import uk.co.valroro.application.trackers.UserSessionTracker
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.Configuration

/** Registers a store purchase with the server, which accepts it only if the store verifies it; then reloads the owned products. */
object PurchaseHandler {

    fun handlePurchase(purchaseData: String, api: DiscipleApi, connection: GooglePlayInterface?, productName: String?,
                       facebookEvents: FacebookEvents, tracker: UserSessionTracker, configuration: Configuration) {
        // subscribeOn runs the call on an io thread, and since there is no observeOn the callbacks
        // run there too. The returned value is ignored: a call that does not throw counts as
        // verified.
        Observable.fromCallable { api.verifyPurchase(mapOf("productName" to productName, "purchaseData" to purchaseData)) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    facebookEvents.logPurchase(productName)
                    tracker.trackPurchase(productName)
                    DiscipleApplication.component.get(OwnedProductsService::class.java).update()
                }, { Logger.log("purchase not verified", productName, it) })
    }
}
