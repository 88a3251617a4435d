/*
 * A mutable list of comments, empty by default.
 */
package uk.co.valroro.model

data class Comments(val list: MutableList<Comment> = ArrayList())
