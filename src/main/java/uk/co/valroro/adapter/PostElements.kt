/*
 * Plain holders of what each row kind needs. Only the header's image can be replaced after
 * construction; every other property is fixed.
 */
package uk.co.valroro.adapter

import uk.co.valroro.model.PostImage
import uk.co.valroro.model.PostVideo

/** The rows of one post in the immersive wall. */
class PostElementHeader(val content: String?, var image: PostImage?, val isUnlocked: Boolean, val isVideo: Boolean)

class PostElementImage(val image: PostImage)

class PostElementVideo(val video: PostVideo)

class PostElementWeb(val url: String?, val isShareable: Boolean, val postId: String, val isSponsored: Boolean, val groupKey: String?)

class PostElementNoSubscription
