/*
 * Passes the user id to the unfollow call and returns the raw response; a null id throws first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Stops following a user (by id). */
class UnfollowUserService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.unfollow(params!!)
}
