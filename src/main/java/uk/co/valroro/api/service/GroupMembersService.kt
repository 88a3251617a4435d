/*
 * Pages through a group's members by a required key.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.GroupMembersResponse

/** Members of a group (by key), a page at a time. */
class GroupMembersService(client: ApiClient) : BaseService<GroupMembersResponse, String>(client) {

    override fun callPage(params: String?, page: Int): GroupMembersResponse = api.getGroupMembers(params!!, page, PAGE_SIZE)

    /**
     * A null users list counts as 0, which ends paging.
     */
    override fun count(result: GroupMembersResponse) = result.users?.size ?: 0
}
