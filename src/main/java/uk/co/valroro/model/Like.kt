/*
 * A like: its own id and the id of the item that was liked.
 */
package uk.co.valroro.model

data class Like(val id: Long = 0, val likeableId: Long = 0)
