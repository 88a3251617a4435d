/*
 * Wraps the created like, an empty Like when the field is missing.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.Like

data class CreateLikeResponse(val like: Like = Like())
