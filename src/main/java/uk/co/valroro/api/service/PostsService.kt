/*
 * Pages through posts with the params' group key as getPosts' first argument plus author, sort and
 * type, counting each page by its post list.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.model.Posts

/** Posts of a wall (group key), newest or hottest first, a page at a time. */
class PostsService(client: ApiClient) : BaseService<Posts, GetPostsParams>(client) {

    override fun callPage(params: GetPostsParams?, page: Int): Posts = params!!.let {
        // The second argument stays null; PostsWithHashtagService sends the same group key there
        // instead.
        api.getPosts(it.groupKey, null, it.authorId, it.sortType, it.type, page, PAGE_SIZE)
    }

    override fun count(result: Posts) = result.posts.size
}
