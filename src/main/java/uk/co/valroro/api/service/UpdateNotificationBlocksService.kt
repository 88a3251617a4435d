package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.api.response.NotificationBlocksResponse

class UpdateNotificationBlocksService(client: ApiClient) : BaseService<NotificationBlocksResponse, NotificationBlocksRequest>(client) {

    override fun call(params: NotificationBlocksRequest?): NotificationBlocksResponse = api.updateNotificationBlocks(params!!)
}
