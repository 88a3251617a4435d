/*
 * Passes the post id to the api and returns the post; a null id throws.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.model.Post

/** One post by id. */
class PostService(client: ApiClient) : BaseService<Post, Long>(client) {

    override fun call(params: Long?): Post = api.getPost(params!!)
}
