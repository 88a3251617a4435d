/*
 * Likes an asset by sending the id from LikeParams with an empty body, then emits the created
 * like.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.LikeParams
import uk.co.valroro.api.response.CreateLikeResponse

class CreateLikeService(client: ApiClient) : BaseService<CreateLikeResponse, LikeParams>(client) {

    override fun call(params: LikeParams?): CreateLikeResponse = api.createLike(params!!.id, emptyMap())
}
