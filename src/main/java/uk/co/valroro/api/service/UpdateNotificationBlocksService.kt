/*
 * Sends the notification block request and returns the server's blocks, running every call on the
 * instance's own single-thread scheduler.
 */
package uk.co.valroro.api.service

import java.util.concurrent.Executors
import rx.Scheduler
import rx.schedulers.Schedulers
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.api.response.NotificationBlocksResponse

/**
 * AppComponent hands out one shared instance, so every settings screen funnels its updates through
 * the same single thread; each new instance would bring its own executor.
 */
class UpdateNotificationBlocksService(client: ApiClient) : BaseService<NotificationBlocksResponse, NotificationBlocksRequest>(client) {

    /** One at a time, in the order the switches changed, so an earlier state cannot land last. */
    override val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    override fun call(params: NotificationBlocksRequest?): NotificationBlocksResponse = api.updateNotificationBlocks(params!!)
}
