/*
 * Used as a path segment in DiscipleApi, where toString gives posts or files.
 */
package uk.co.valroro.api

enum class CommentType {
    posts, files
}
