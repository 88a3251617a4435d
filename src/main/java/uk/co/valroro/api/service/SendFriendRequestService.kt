/*
 * Sends the id under "userId" in the body map and returns the raw response; a null id throws
 * first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Asks a user (by id) to be friends. */
class SendFriendRequestService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.sendFriendRequest(mapOf("userId" to params!!))
}
