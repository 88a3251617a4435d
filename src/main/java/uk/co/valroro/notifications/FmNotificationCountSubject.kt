/*
 * Adapts the messaging count subject into a stream for the drawer.
 */
package uk.co.valroro.notifications

import rx.Observable
import uk.co.valroro.model.NotificationCountData

/** The drawer's view of the shared unread counts (messaging.FmNotificationCountSubject), replayed to new observers. */
class FmNotificationCountSubject(private val counts: uk.co.valroro.messaging.FmNotificationCountSubject) {

    /**
     * filter removes nulls first, so the !! in map never throws and observers only receive real
     * counts.
     */
    fun observe(): Observable<NotificationCountData> = counts.asObservable().filter { it != null }.map { it!! }
}
