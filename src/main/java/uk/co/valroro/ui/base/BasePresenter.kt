/*
 * Collects a presenter's Rx subscriptions so that one unsubscribeAll call drops them all. The
 * service overload listens to both results and errors.
 */
package uk.co.valroro.ui.base

import retrofit.RetrofitError
import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.BaseService

/** A presenter's subscriptions to services, dropped together by unsubscribeAll. */
open class BasePresenter {

    private var subscriptions = CompositeSubscription()

    fun <T> subscribe(observable: Observable<T>, action: Action1<T>) {
        subscriptions.add(observable.subscribe(action))
    }

    fun <T> subscribe(service: BaseService<T, *>, success: Action1<T>, error: Action1<Throwable>) {
        subscribe(service.asObservable(), success)
        // Errors arrive as RetrofitError and are passed on as Throwable to the caller's error
        // action.
        subscribe(service.errorObservable(), Action1<RetrofitError> { error.call(it) })
    }

    fun unsubscribeAll() {
        subscriptions.unsubscribe()
        // A new composite is needed because an unsubscribed one unsubscribes anything added to it
        // afterwards.
        subscriptions = CompositeSubscription()
    }
}
