/*
 * Plays a video in a VideoView with standard controls, using the playback URL the video URL
 * service fetches by id. When started with a post id of zero or more and the call-to-action flag,
 * a like button toggles the post's like through the create or delete like service. Each service's
 * results for this post flip the liked flag and the label. createBundle writes the extras that
 * onCreate reads.
 */
package uk.co.valroro.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import rx.functions.Action1
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.request.LikeParams
import uk.co.valroro.api.service.CreateLikeService
import uk.co.valroro.api.service.DeleteLikeService
import uk.co.valroro.api.service.VideoUrlService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.ui.base.BaseActivity

/** Plays a video full screen; opened from a post, it offers to like the post. */
class VideoPlayerActivity : BaseActivity() {

    private val videoUrlService by lazy { DiscipleApplication.getComponent().get(VideoUrlService::class.java) }
    private val createLikeService by lazy { DiscipleApplication.getComponent().get(CreateLikeService::class.java) }
    private val deleteLikeService by lazy { DiscipleApplication.getComponent().get(DeleteLikeService::class.java) }
    private var liked = false
    /**
     * A postId of -1, also the default when the extra is missing, means no post and keeps the like
     * button hidden.
     */
    private var videoId = 0L
    private var postId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        videoId = intent.getLongExtra(ARG_VIDEO_ID, 0)
        postId = intent.getLongExtra(ARG_POST_ID, -1)
        liked = intent.getBooleanExtra(ARG_LIKED, false)
        val like = findViewById<TextView>(R.id.video_like)
        if (postId >= 0 && intent.getBooleanExtra(ARG_CALL_TO_ACTION, false)) {
            like.visibility = View.VISIBLE
            showLiked()
            like.setOnClickListener {
                val params = LikeParams(AssetType.posts, postId)
                // The current flag picks the service, but the flag itself changes only when that
                // service reports back for this post.
                if (liked) deleteLikeService.update(params) else createLikeService.update(params)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The order matters: clear the cache, make the subscriptions, and only then call
        // update(videoId), so the listeners are in place when the URL arrives; take(1) plays it
        // once.
        videoUrlService.clearCache()
        subscribe(videoUrlService.asObservable().take(1), Action1 { play(it) })
        subscribe(videoUrlService.errorObservable(), Action1 {
            Toast.makeText(this, R.string.video_not_reachable, Toast.LENGTH_SHORT).show()
        })
        // When the service already holds a value, the first emission is skipped so an older like
        // does not change this label; the id check ignores likes on other posts.
        subscribe(createLikeService.asObservable().skip(if (createLikeService.latest == null) 0 else 1), Action1 {
            if (it.like.likeableId == postId) {
                liked = true
                showLiked()
            }
        })
        subscribe(deleteLikeService.asObservable().skip(if (deleteLikeService.latest == null) 0 else 1), Action1 {
            if (it.id == postId) {
                liked = false
                showLiked()
            }
        })
        videoUrlService.update(videoId)
    }

    private fun showLiked() {
        findViewById<TextView>(R.id.video_like).setText(if (liked) R.string.video_unlike else R.string.video_like)
    }

    private fun play(url: String) {
        findViewById<View>(R.id.progress_bar).visibility = View.GONE
        val video = findViewById<VideoView>(R.id.video_view)
        video.setMediaController(MediaController(this))
        video.setVideoURI(Uri.parse(url))
        video.start()
    }

    companion object {
        private const val ARG_VIDEO_ID = "video_id"
        private const val ARG_HAS_AD = "has_ad"
        private const val ARG_POST_ID = "post_id"
        private const val ARG_LIKED = "liked"
        private const val ARG_CALL_TO_ACTION = "call_to_action"

        fun createBundle(videoId: Long, hasAd: Boolean, postId: Long, liked: Boolean, callToActionEnabled: Boolean) = Bundle().apply {
            putLong(ARG_VIDEO_ID, videoId)
            putBoolean(ARG_HAS_AD, hasAd)
            putLong(ARG_POST_ID, postId)
            putBoolean(ARG_LIKED, liked)
            putBoolean(ARG_CALL_TO_ACTION, callToActionEnabled)
        }
    }
}
