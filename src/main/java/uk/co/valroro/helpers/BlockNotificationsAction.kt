package uk.co.valroro.helpers

import android.support.v4.app.FragmentActivity
import android.widget.Toast
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Post

/** Mutes (or unmutes, when [blocked]) comment notifications of posts. */
class BlockNotificationsAction(private val activity: FragmentActivity, private val post: Post, private val api: DiscipleApi,
                               private val blocked: Boolean) {

    fun run() {
        Thread {
            val message = try {
                val blocks = api.getNotificationBlocks().notificationBlocks
                blocks.isNewCommentInUserPostBlocked = !blocked
                api.updateNotificationBlocks(NotificationBlocksRequest(blocks))
                if (blocked) R.string.post_notifications_unmuted else R.string.post_notifications_muted
            } catch (e: RetrofitError) {
                R.string.error_generic
            }
            activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }.start()
    }
}
