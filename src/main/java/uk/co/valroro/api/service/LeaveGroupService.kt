/*
 * Passes the group key straight to the leave call, with no body map unlike joining; a null key
 * throws first.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Group

/** Leaves a group by key; emits the group as it now is. */
class LeaveGroupService(client: ApiClient) : BaseService<Group, String>(client) {

    override fun call(params: String?): Group = api.leaveGroup(params!!)
}
