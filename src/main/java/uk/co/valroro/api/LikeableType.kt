/*
 * The kinds of item whose likes can be fetched together.
 */
package uk.co.valroro.api

enum class LikeableType {
    Post, Comment
}
