/*
 * Emits 0, 1, 2… every ten seconds, the first after ten seconds, delivered on the main thread;
 * unsubscribing stops the timer.
 */
package uk.co.valroro.helpers

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Ticks on the main thread while a chat is open, telling it to look for new messages (there is no push). */
class MessageNotifier {

    fun ticks(): Observable<Long> = Observable.interval(POLL_SECONDS, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val POLL_SECONDS = 10L
    }
}
