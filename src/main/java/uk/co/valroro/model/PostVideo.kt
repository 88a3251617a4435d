/*
 * A post video: its preview image, thumbnail url and an ad flag read through hasAd.
 */
package uk.co.valroro.model

data class PostVideo(
        val id: Long = 0,
        val image: PostImage? = null,
        val thumbnailUrl: String? = null,
        val ad: Boolean = false
) {
    fun hasAd() = ad
}
