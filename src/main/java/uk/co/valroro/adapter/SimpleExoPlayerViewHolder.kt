/*
 * Plays a post's video in a Toro-managed list row. bindPostElement must run before initialize,
 * because initialize reads the lateinit element's video id. initialize requests the URL from
 * VideoUrlService and creates the SimpleExoPlayerViewHelper only when the first URL arrives. The
 * initializing flag makes later initialize calls reuse that helper, and release clears both. Until
 * the helper exists, play, pause, isPlaying and getCurrentPlaybackInfo fall back to doing nothing
 * or to defaults.
 */
package uk.co.valroro.adapter

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import javax.inject.Inject
import rx.Subscription
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.api.service.VideoUrlService
import uk.co.valroro.application.DiscipleApplication

class SimpleExoPlayerViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), ToroPlayer {

    /**
     * Filled by the component injection in init, so it is ready as soon as the holder is
     * constructed.
     */
    @Inject lateinit var videoUrlService : VideoUrlService

    lateinit var postElementVideo : PostElementVideo

    internal var helper: SimpleExoPlayerViewHelper? = null
    private var mediaUri : Uri? = null
    var initializing: Boolean = false
    private var errorSubscription: Subscription? = null

    init {
        DiscipleApplication.component.inject(this)
    }

    fun bindPostElement(postElementVideo: PostElementVideo) {
        this.postElementVideo = postElementVideo
        itemView?.findViewById<SimpleExoPlayerView>(R.id.player)?.setUseController(true)
        itemView?.findViewById<SimpleExoPlayerView>(R.id.player)?.setControllerAutoShow(true)

    }

    override fun getPlayerView(): View {
        return itemView.findViewById<SimpleExoPlayerView>(R.id.player)
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {

        // Before the helper exists this returns a new PlaybackInfo rather than a saved position.
        return if (helper != null) helper!!.latestPlaybackInfo else PlaybackInfo()
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo?) {

        if(!initializing) {
            initializing = true
            // The helper is created once the video's URL has been resolved
            videoUrlService.asObservable().take(1).subscribe { s ->
                this.mediaUri=Uri.parse(s)
                // mediaUri was assigned on the line above, so the non-null assertion holds here.
                helper = SimpleExoPlayerViewHelper(container,this,mediaUri!!)
                // The playbackInfo captured from this initialize call is applied only now, after
                // the URL has arrived.
                helper?.initialize(playbackInfo)
                container.findViewById<SimpleExoPlayerView>(R.id.player)?.player?.setPlayWhenReady(true)
            }
            // Kept in a field so release can cancel it.
            errorSubscription = videoUrlService.errorObservable().subscribe(VideoErrorLogger)
            // Both subscriptions exist before the request for this video's id is sent.
            videoUrlService.update(postElementVideo.video.id)
        }
        else{
            // A repeat call reinitializes the existing helper. If the URL has not arrived yet, the
            // helper is null and nothing happens.
            helper?.initialize(playbackInfo)
        }

    }

    override fun release() {
        // With no helper, release does nothing: the flag stays set and the error subscription
        // stays active.
        if (helper != null) {
            helper?.release()
            helper = null
            initializing = false
            // The next initialize subscribes again.
            errorSubscription?.unsubscribe()
        }


    }

    override fun play() {
        helper?.play()

    }

    override fun pause() {
        helper?.pause()

    }

    override fun isPlaying(): Boolean {
       // Reports false while no helper exists.
       return helper?.isPlaying ?: false
    }

    // Plays once at least 30% of the player is visible
    override fun wantsToPlay(): Boolean {
        // For example, a visible offset of 0.25 returns false and 0.3 returns true.
        return ToroUtil.visibleAreaOffset(this,itemView.parent) >= 0.3
    }

    override fun getPlayerOrder(): Int {
        // Toro orders players by adapter position. A detached holder reports
        // RecyclerView.NO_POSITION (-1).
        return adapterPosition
    }

    override fun onSettled(container: Container?) {

    }


}
