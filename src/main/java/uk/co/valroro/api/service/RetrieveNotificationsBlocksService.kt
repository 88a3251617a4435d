/*
 * Fetches the notification block settings, ignoring the Unit argument; AppComponent gives each
 * settings fragment its own fresh instance.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.NotificationBlocksResponse

class RetrieveNotificationsBlocksService(client: ApiClient) : BaseService<NotificationBlocksResponse, Unit>(client) {

    override fun call(params: Unit?): NotificationBlocksResponse = api.getNotificationBlocks()
}
