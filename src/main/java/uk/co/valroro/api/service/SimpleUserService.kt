/*
 * Passes the user id to the api and returns the user; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.User

/** A user's public profile by id. */
class SimpleUserService(client: ApiClient) : BaseService<User, Long>(client) {

    override fun call(params: Long?): User = api.getUser(params!!)
}
