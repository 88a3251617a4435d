/*
 * Passes the user id to the api's ignore call and returns the raw HTTP response; a null id throws
 * NullPointerException before any request.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Drops the friend request of a user (by id). */
class IgnoreFriendRequestService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.ignoreFriendRequest(params!!)
}
