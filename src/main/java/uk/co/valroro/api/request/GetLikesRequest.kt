/*
 * Asks for the likes on several posts, or several comments, at once.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.LikeableType

data class GetLikesRequest(val likeableType: LikeableType = LikeableType.Post, val ids: List<Long> = emptyList())
