/*
 * Likes found for the requested items, an empty list by default.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Like

data class GetLikesResponse(val likes: List<Like> = emptyList())
