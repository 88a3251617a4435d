/*
 * Fetches the signed-in account, ignoring the Unit argument, and returns it unchanged.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.User

/** The signed-in user's account. */
class UserAccountService(client: ApiClient) : BaseService<User, Unit>(client) {

    override fun call(params: Unit?): User = api.getAccount()
}
