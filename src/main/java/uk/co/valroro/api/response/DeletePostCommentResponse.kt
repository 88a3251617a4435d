/*
 * Id of the deleted post or comment, 0 by default.
 */
package uk.co.valroro.api.response

data class DeletePostCommentResponse(val id: Long = 0)
