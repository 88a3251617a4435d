/*
 * Asks for a shareable link to one post, given its id.
 */
package uk.co.valroro.api.request

data class ShareLinkRequest(val postId: Long = 0)
