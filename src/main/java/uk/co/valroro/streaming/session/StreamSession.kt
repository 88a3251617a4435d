package uk.co.valroro.streaming.session

import android.content.Context
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.api.ApiClient
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.Logger

/**
 * Who occupies a stream type, as the server keeps it: marking this user active (streaming or about
 * to stream) or inactive, and how many others occupy it.
 */
object StreamSession {

    enum class Type { LIVESTREAM }

    private val api get() = DiscipleApplication.getComponent().get(ApiClient::class.java).api

    fun markActive(context: Context, type: Type) = send { api.markStreamActive(type, emptyMap()) }

    fun markInactive(context: Context, type: Type) = send { api.markStreamInactive(type) }

    fun checkOccupancy(context: Context, type: Type): Observable<Int> =
            Observable.fromCallable { api.streamOccupancy(type) }
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { Logger.log("occupancy unknown", it); 0 }
                    .observeOn(AndroidSchedulers.mainThread())

    private fun send(call: () -> Any) {
        Observable.fromCallable(call).subscribeOn(Schedulers.io()).subscribe({}, { Logger.log("stream session", it) })
    }
}
