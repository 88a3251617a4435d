/*
 * Follows by a required id, sending an empty body map.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Follows a user (by id). */
class FollowUserService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.follow(params!!, emptyMap())
}
