/*
 * Asks the API on a background thread whether the post is muted, treating a Retrofit failure as
 * not muted. The answer is posted through the view's message queue, so the listener runs on the
 * main thread.
 */
package uk.co.valroro.helpers

import android.view.View
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.model.Post

/** Fetches whether the user muted the post's notifications, then reports back on the main thread. */
class PostMenuLoader(private val api: DiscipleApi, private val view: View, private val post: Post, private val listener: OnMenuReady) {

    interface OnMenuReady {
        fun onMenuReady(blocked: Boolean)
    }

    fun load() {
        Thread {
            val blocked = try {
                api.isPostMuted(post.id)
            } catch (e: RetrofitError) {
                false
            }
            view.post { listener.onMenuReady(blocked) }
        }.start()
    }
}
