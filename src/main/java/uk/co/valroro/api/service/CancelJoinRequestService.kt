/*
 * Emits the Group the server returns after withdrawing the request; a null key throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Group

/** Withdraws the user's request to join a group; emits the group as it now is. */
class CancelJoinRequestService(client: ApiClient) : BaseService<Group, String>(client) {

    override fun call(params: String?): Group = api.cancelJoinRequest(params!!)
}
