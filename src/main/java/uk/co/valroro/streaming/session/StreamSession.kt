/*
 * Tells the server about this user's stream occupancy. Mark calls are fire-and-forget on a
 * single-thread scheduler. The counts are cold Observables: nothing is sent until someone
 * subscribes, then the value is fetched on io and delivered on the main thread.
 */
package uk.co.valroro.streaming.session

import android.content.Context
import java.util.concurrent.Executors
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.api.ApiClient
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.Logger

/**
 * Who occupies a stream type, as the server keeps it: marking this user active (streaming or about
 * to stream), live (broadcasting now) or inactive, and how many others occupy it or are live. The
 * marks reach the server one at a time, in the order they were made.
 */
object StreamSession {

    enum class Type { LIVESTREAM }

    /**
     * This is a getter, so the ApiClient is looked up from the application component on every use
     * rather than once.
     */
    private val api get() = DiscipleApplication.getComponent().get(ApiClient::class.java).api
    /**
     * One executor thread is what keeps the marks in order: for example, a markInactive made after
     * markLive cannot overtake it.
     */
    private val marks = Schedulers.from(Executors.newSingleThreadExecutor())

    fun markActive(context: Context, type: Type) = send { api.markStreamActive(type, emptyMap()) }

    /**
     * Makes the same call as markActive, with the extra live flag set in the map.
     */
    fun markLive(context: Context, type: Type) = send { api.markStreamActive(type, mapOf("live" to "true")) }

    fun markInactive(context: Context, type: Type) = send { api.markStreamInactive(type) }

    fun checkOccupancy(context: Context, type: Type): Observable<Int> = count { api.streamOccupancy(type) }

    fun checkLive(context: Context, type: Type): Observable<Int> = count { api.streamLive(type) }

    /**
     * Any failure is logged and reported as 0, so an error looks the same as an empty stream type.
     */
    private fun count(call: () -> Int): Observable<Int> =
            Observable.fromCallable(call)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { Logger.log("occupancy unknown", it); 0 }
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Errors are logged and dropped; nothing retries, and callers get no result.
     */
    private fun send(call: () -> Any) {
        Observable.fromCallable(call).subscribeOn(marks).subscribe({}, { Logger.log("stream session", it) })
    }
}
