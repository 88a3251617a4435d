/*
 * Emits the server's response with the deleted id; a null id throws before anything is sent.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.response.DeletePostCommentResponse

/** Deletes one of the user's posts, by id. */
class DeletePostService(client: ApiClient) : BaseService<DeletePostCommentResponse, Long>(client) {

    override fun call(params: Long?): DeletePostCommentResponse = api.deletePost(params!!)
}
