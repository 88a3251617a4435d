/*
 * Selects the comments of one item by id and comment kind.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.CommentType

data class ListCommentsParams(val id: Long = 0, val commentType: CommentType = CommentType.posts)
