/*
 * Sends the user id with an empty body map and emits the raw HTTP response; a null id throws.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Accepts the friend request of a user (by id). */
class AcceptFriendRequestService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.acceptFriendRequest(params!!, emptyMap())
}
