/*
 * Toggles mute on a post's notifications on a plain background thread, then shows the outcome as a
 * toast on the UI thread. A Retrofit error becomes the generic error message.
 */
package uk.co.valroro.helpers

import android.support.v4.app.FragmentActivity
import android.widget.Toast
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Post

/** Mutes (or unmutes, when [blocked]) the post's notifications. */
class BlockNotificationsAction(private val activity: FragmentActivity, private val post: Post, private val api: DiscipleApi,
                               private val blocked: Boolean) {

    fun run() {
        Thread {
            val message = try {
                // blocked means the post is muted now, so it gets unmuted; otherwise it is muted
                // with an empty body.
                if (blocked) api.unmutePost(post.id) else api.mutePost(post.id, emptyMap())
                if (blocked) R.string.post_notifications_unmuted else R.string.post_notifications_muted
            } catch (e: RetrofitError) {
                R.string.error_generic
            }
            activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }.start()
    }
}
