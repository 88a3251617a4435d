/*
 * A mutable list of posts, empty by default.
 */
package uk.co.valroro.model

data class Posts(val posts: MutableList<Post> = ArrayList()) {
    /** The same list as [posts]. */
    fun getList(): MutableList<Post> = posts
}
