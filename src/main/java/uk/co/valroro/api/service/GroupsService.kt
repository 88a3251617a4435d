/*
 * Ignores its Unit parameter and fetches the groups in one call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.GroupsResponse

/** The groups the user belongs to. */
class GroupsService(client: ApiClient) : BaseService<GroupsResponse, Unit>(client) {

    override fun call(params: Unit?): GroupsResponse = api.getGroups()
}
