/*
 * Reads the notification counts from the startup service's last startup response, and returns null
 * when there is no response or the response has no counts.
 */
package uk.co.valroro.deeplink

import uk.co.valroro.api.service.StartupService
import uk.co.valroro.model.NotificationCountData

/** Where push and link targets lead; keeps the latest notification counts from startup. */
class DeepLinkRouter(private val startupService: StartupService) {

    fun getNotificationCountData(): NotificationCountData? = startupService.startupResponse?.notificationCountData
}
