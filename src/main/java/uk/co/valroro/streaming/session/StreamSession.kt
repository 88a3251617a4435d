package uk.co.valroro.streaming.session

import android.content.Context
import rx.Observable

/**
 * Which stream types this device is active on, and how many others occupy a stream. Live
 * streaming is a stand-in here: no one else is ever streaming, so the occupancy is always 0.
 */
object StreamSession {

    enum class Type { LIVESTREAM }

    private val active = mutableSetOf<Type>()

    fun markActive(context: Context, type: Type) {
        active.add(type)
    }

    fun markInactive(context: Context, type: Type) {
        active.remove(type)
    }

    fun isActive(type: Type) = type in active

    fun checkOccupancy(context: Context, type: Type): Observable<Int> = Observable.just(0)
}
