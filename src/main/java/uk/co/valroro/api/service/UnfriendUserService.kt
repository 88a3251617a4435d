/*
 * Passes the user id to the unfriend call and returns the raw response; a null id throws first.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Ends the friendship with a user (by id). */
class UnfriendUserService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.unfriend(params!!)
}
