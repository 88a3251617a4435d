/*
 * Returns the latest counts held by the shared notification count subject, which may be null.
 */
package uk.co.valroro.deeplink

import uk.co.valroro.messaging.FmNotificationCountSubject
import uk.co.valroro.model.NotificationCountData

/** Gives the current notification counts to screens that show badges. */
class NotificationCountManager(private val counts: FmNotificationCountSubject) {

    fun getNotificationCountData(): NotificationCountData? = counts.latest
}
