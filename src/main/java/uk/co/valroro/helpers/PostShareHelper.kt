/*
 * Shares a post's text and its share link, one per line, through a chooser with no title.
 */
package uk.co.valroro.helpers

import android.content.Intent
import android.support.v4.app.FragmentActivity
import uk.co.valroro.api.response.PostShareLinkResponse
import uk.co.valroro.model.Post

/** Opens the system share sheet with a post's share link. */
class PostShareHelper {

    fun share(post: Post, activity: FragmentActivity, response: PostShareLinkResponse) {
        // listOfNotNull drops a null content, leaving only the link.
        val text = listOfNotNull(post.content, response.postShareLink.url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
