/*
 * A RelativeLayout that shows, for a post or other user content, either an action button or a web
 * preview card for an external link, never both at once. The constructors inflate the layout and
 * hide both parts; setPost then picks one branch, shows and fills it, and sets a click handler on
 * the whole view. That handler reports a URL with shareable and secret flags to the listener, then
 * runs the matching callback. hasPostLink uses the same test, so callers can tell beforehand
 * whether the view will show anything.
 */
package uk.co.valroro.ui.post

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.onClick
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.model.Post
import uk.co.valroro.model.UserContent

class PostLink : RelativeLayout {

    interface PostLinkListener {
        fun onClick(url: String?, linkIsShareable: Boolean, linkIsSecret: Boolean)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Both parts start hidden until setPost chooses which one to show.
     */
    private fun init() {
        View.inflate(context, R.layout.item_wall_post_link, this)
        findViewById<TextView>(R.id.post_action_button)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.web_preview_container)?.visibility = View.GONE
    }

    fun hasPostLink(post: Post): Boolean {
        val hasPostActionButton = post.hasActionButton() && !post.actionButton.text.isNullOrEmpty()
        val hasWebPreviewLink = post.externalLink != null
        return hasPostActionButton || hasWebPreviewLink
    }

    fun setPost(content: UserContent?, listener: PostLinkListener?, onClickCallbackActionButton: () -> Unit, onClickCallbackWebLink: () -> Unit) {
        content ?: return
        // The action button wins when both are present: a post with button text and an external
        // link shows only the button. Button text that is null or empty falls through to the link
        // check.
        if (content is Post && content.hasActionButton() && !content.actionButton.text.isNullOrEmpty()) {
            visibility = View.VISIBLE
            setupActionButton(content, listener, onClickCallbackActionButton)
        } else if (content.externalLink != null) {
            visibility = View.VISIBLE
            setupWebPreviewLink(content, listener, onClickCallbackWebLink)
        } else {
            // With neither part to show, the whole view is hidden. A null content returns early
            // above and leaves the visibility and any earlier click handler unchanged.
            visibility = View.GONE
        }
    }

    private fun setupActionButton(post: Post, listener: PostLinkListener?, onClickCallbackActionButton: () -> Unit) {
        findViewById<TextView>(R.id.post_action_button)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.post_action_button)?.text = post.actionButton?.text
        findViewById<RelativeLayout>(R.id.web_preview_container)?.visibility = View.GONE

        // The handler is set on each call, so a reused view reports the post it was last given.
        onClick {
            listener?.onClick(
                    post.actionButton.url,
                    post.isShareable() && !post.actionButton.secret,
                    post.actionButton.secret
            )
            onClickCallbackActionButton()
        }
    }

    private fun setupWebPreviewLink(content: UserContent, listener: PostLinkListener?, onClickCallbackWebLink: () -> Unit) {
        findViewById<TextView>(R.id.post_action_button)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.web_preview_container)?.visibility = View.VISIBLE

        val webPreviewImage = findViewById<ImageView>(R.id.web_preview_image)
        val webPreviewTitle = findViewById<TextView>(R.id.web_preview_title)
        val webPreviewUrl = findViewById<TextView>(R.id.web_preview_url)
        if (content.externalLink != null) {
            val title = content.externalLink.ogMetadata?.title
            val imageUrl = content.externalLink.ogMetadata?.imageUrl.orEmpty()
            val fullLinkUrl = content.externalLink.ogMetadata?.url.orEmpty()
            val urlHost = Uri.parse(fullLinkUrl).host

            ImageLoader.loadUrl(imageUrl, webPreviewImage, PlaceholderType.PLAIN)
            webPreviewTitle.text = title
            webPreviewUrl.text = urlHost
            onClick {
                // Web links are always reported as shareable and not secret. The URL comes from
                // the metadata and is empty when the metadata has none.
                listener?.onClick(fullLinkUrl, true, false)
                onClickCallbackWebLink()
            }
        }
    }
}
