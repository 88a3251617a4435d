/*
 * Two constants, posts and comments, whose names are lowercase as written.
 */
package uk.co.valroro.api

enum class AssetType {
    posts, comments
}
