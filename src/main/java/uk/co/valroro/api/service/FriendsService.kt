/*
 * Ignores its Unit parameter; one call returns every friend.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Participant

/** The user's friends. */
class FriendsService(client: ApiClient) : BaseService<MutableList<Participant>, Unit>(client) {

    override fun call(params: Unit?): MutableList<Participant> = api.getFriends()
}
