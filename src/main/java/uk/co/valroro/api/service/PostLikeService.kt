/*
 * Asks the api which posts of one likeable type were liked, sending all the ids as one string.
 */
package uk.co.valroro.api.service

import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.request.GetLikesRequest
import uk.co.valroro.api.response.GetLikesResponse

/** Which of the given posts the user liked. */
class PostLikeService(client: ApiClient) : BaseService<GetLikesResponse, GetLikesRequest>(client) {

    /**
     * joinToString(",") flattens the ids, so [3, 7, 12] goes out as "3,7,12"; a null request
     * throws before this.
     */
    override fun call(params: GetLikesRequest?): GetLikesResponse =
            api.getLikes(params!!.likeableType, params.ids.joinToString(","))
}
