/*
 * Holds what a new comment needs: the target kind and id, the text, and an optional GIF whose URLs
 * are sent with it.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.CommentType
import uk.co.valroro.giphy.GifSet

data class CreateCommentParams(val commentType: CommentType = CommentType.posts, val id: Long = 0, val content: String = "",
                               val gif: GifSet? = null)
