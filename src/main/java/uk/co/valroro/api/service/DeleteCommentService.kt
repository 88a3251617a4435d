/*
 * Deletes by a required id and emits the raw HTTP response.
 */
package uk.co.valroro.api.service

import retrofit.client.Response
import uk.co.valroro.api.ApiClient

/** Deletes a comment, by id (the comment's or the post's author). */
class DeleteCommentService(client: ApiClient) : BaseService<Response, Long>(client) {

    override fun call(params: Long?): Response = api.deleteComment(params!!)
}
