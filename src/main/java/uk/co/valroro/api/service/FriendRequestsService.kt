/*
 * Ignores its Unit parameter and fetches the whole list of requesters in one call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Participant

/** The people who asked to be the user's friend. */
class FriendRequestsService(client: ApiClient) : BaseService<MutableList<Participant>, Unit>(client) {

    override fun call(params: Unit?): MutableList<Participant> = api.getFriendRequests()
}
