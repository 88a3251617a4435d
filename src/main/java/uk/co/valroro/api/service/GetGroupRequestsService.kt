/*
 * Pages through a group's pending join requests, with PAGE_SIZE per call.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.GroupMembershipRequestsResponse

/** Pending requests to join a group (by key; admins only), a page at a time. */
class GetGroupRequestsService(client: ApiClient) : BaseService<GroupMembershipRequestsResponse, String>(client) {

    override fun callPage(params: String?, page: Int): GroupMembershipRequestsResponse = api.getGroupRequests(params!!, page, PAGE_SIZE)

    /**
     * Paging relies on the page's participant count; meta.totalCount plays no part.
     */
    override fun count(result: GroupMembershipRequestsResponse) = result.participants.size
}
