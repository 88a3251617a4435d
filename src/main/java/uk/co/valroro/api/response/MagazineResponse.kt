/*
 * Posts per wall id; getPosts gives an empty Posts for an unknown id.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Posts

/** Latest posts per wall id. */
data class MagazineResponse(val walls: Map<String, Posts> = emptyMap()) {

    fun getPosts(wallId: String): Posts = walls[wallId] ?: Posts()
}
