/*
 * Pages through posts with the shared PAGE_SIZE, reading the tag from the params' group key, and
 * counts each page by its post list.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.model.Posts

/** Posts holding the hashtag given as the params' group key (e.g. "#autism"), a page at a time. */
class PostsWithHashtagService(client: ApiClient) : BaseService<Posts, GetPostsParams>(client) {

    override fun callPage(params: GetPostsParams?, page: Int): Posts = params!!.let {
        // The group key goes in the second argument with the first null, the reverse of
        // PostsService, so one GetPostsParams type serves both.
        api.getPosts(null, it.groupKey, it.authorId, it.sortType, it.type, page, PAGE_SIZE)
    }

    override fun count(result: Posts) = result.posts.size
}
