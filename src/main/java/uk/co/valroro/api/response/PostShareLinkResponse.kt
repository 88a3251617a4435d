/*
 * The share URL created for a post, with that post's id.
 */
package uk.co.valroro.api.response

data class PostShareLinkResponse(val postShareLink: PostShareLink = PostShareLink()) {

    data class PostShareLink(val postId: Long = 0, val url: String? = null)
}
