/*
 * Emits one store connection bound to the given activity and completes. The connection is created
 * when connect is called, not on subscription.
 */
package uk.co.valroro.iap

import android.support.v4.app.FragmentActivity
import com.facebook.appevents.AppEventsLogger
import rx.Observable

/** Connects to the store for one screen. */
class BillingConnector(private val activity: FragmentActivity, private val logger: AppEventsLogger) {

    fun connect(): Observable<GooglePlayInterface> = Observable.just(GooglePlayInterface(activity))
}
