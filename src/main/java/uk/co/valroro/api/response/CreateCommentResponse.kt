/*
 * The created comment as the server returns it, null if absent.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Comment

data class CreateCommentResponse(val comment: Comment? = null)
