/*
 * Implements the wall list's tap callbacks for one FragmentActivity. Media taps open the
 * full-screen viewer through a PostHelper, and a comments tap starts the comments screen for the
 * post's id. The sign-in gate answers with a dialog, and the subscription gate with a long toast.
 */
package uk.co.valroro.actions

import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import android.widget.Toast
import uk.co.valroro.adapter.WallPostsAdapter
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.PostHelper
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.ui.AuthPromptDialog

/** What a tap on a wall post does: full-screen media, the comments screen, or the gate's prompt. */
class PostActionsHandler(private val activity: FragmentActivity, private val target: Any?) : WallPostsAdapter.PostActionListener {

    /**
     * Taken from the application component once, when the handler is built. Image taps use this
     * helper, while GIF taps use the helper the adapter passes in.
     */
    private val postHelper: PostHelper = DiscipleApplication.getComponent().postHelper()

    override fun onImageClicked(post: Post, imageView: ImageView?) {
        if (post.hasMedia()) postHelper.showFullScreenMedia(post, activity)
    }

    override fun onGifClicked(post: Post, postViewHelper: PostHelper, imageView: ImageView?) {
        // GIF taps also open the viewer for a post that has a GIF but no other media; a post with
        // neither is ignored.
        if (post.hasMedia() || post.hasGif()) postViewHelper.showFullScreenMedia(post, activity)
    }

    override fun onCommentsClicked(post: Post, configuration: Configuration?, scrollToBottom: Boolean) {
        NavigationHandler(activity).startCommentsActivity(post.id, scrollToBottom)
    }

    override fun onSignInRequired() {
        AuthPromptDialog(activity).show()
    }

    override fun onSubscriptionRequired(post: Post) {
        Toast.makeText(activity, R.string.exclusive_post_alert, Toast.LENGTH_LONG).show()
    }
}
