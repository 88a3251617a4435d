/*
 * Pages through a post's likers, the id passed as a string; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.GroupMembersResponse

/** The people who liked a post (by id, as a String), a page at a time. */
class GroupMembersLikedService(client: ApiClient) : BaseService<GroupMembersResponse, String>(client) {

    override fun callPage(params: String?, page: Int): GroupMembersResponse = api.getLikers(params!!, page, PAGE_SIZE)

    /**
     * A null users list counts as 0, which ends paging.
     */
    override fun count(result: GroupMembersResponse) = result.users?.size ?: 0
}
