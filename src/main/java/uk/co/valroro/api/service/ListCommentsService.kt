/*
 * Pages through comments by handing the params' comment type and id, the page number and the
 * shared PAGE_SIZE to the api, and counts a page by its list size.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.ListCommentsParams
import uk.co.valroro.model.Comments

/** Comments on a post or article, newest first, a page at a time. */
class ListCommentsService(client: ApiClient) : BaseService<Comments, ListCommentsParams>(client) {

    /**
     * params!! runs first, so null params throw before any request; params.id then reuses the
     * smart-cast value.
     */
    override fun callPage(params: ListCommentsParams?, page: Int): Comments =
            api.getComments(params!!.commentType, params.id, page, PAGE_SIZE)

    override fun count(result: Comments) = result.list.size
}
