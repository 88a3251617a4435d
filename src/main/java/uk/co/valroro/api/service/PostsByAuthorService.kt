/*
 * Pages through posts filtered by the params' author, sort and type with the shared PAGE_SIZE,
 * counting each page by its post list.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.model.Posts

/** Posts by the params' author, a page at a time. */
class PostsByAuthorService(client: ApiClient) : BaseService<Posts, GetPostsParams>(client) {

    override fun callPage(params: GetPostsParams?, page: Int): Posts = params!!.let {
        // The first two arguments are null, so the params' group key is never sent from here.
        api.getPosts(null, null, it.authorId, it.sortType, it.type, page, PAGE_SIZE)
    }

    override fun count(result: Posts) = result.posts.size
}
