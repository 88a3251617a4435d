/*
 * Plays on-demand video through one player that the fragment owns for its whole life. That player
 * is attached to the player view of the chosen layout, if there is one, with controls hidden in
 * background mode. The URL comes from the initialUrl argument, which autoplays once the view
 * exists if the flag is set, or from play, which also records the post.
 */
package uk.co.valroro.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import uk.co.valroro.api.service.CreateLikeService
import uk.co.valroro.api.service.DeleteLikeService
import uk.co.valroro.api.service.PostService
import uk.co.valroro.api.service.ShareLinkService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.storage.AppStorage
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.model.Post

/**
 * Plays one video on demand. Arguments: "argsLayoutId" (a layout holding a SimpleExoPlayerView
 * with id player), "initialUrl", "playerMode" (a PlayerMode name) and "flags" (FLAG_* bits).
 */
class ExoPlayerVODFragment : BaseFragment() {

    enum class PlayerMode { BACKGROUND, FULLSCREEN }

    lateinit var createLikeService: CreateLikeService
    lateinit var deleteLikeService: DeleteLikeService
    lateinit var postService: PostService
    lateinit var appStorage: AppStorage
    lateinit var apiHelper: ApiHelper
    lateinit var shareLinkService: ShareLinkService
    lateinit var userHelper: UserHelper

    /**
     * Created with the fragment rather than the view, so recreating the view keeps the same
     * player; it is released only in onDestroy.
     */
    private val player = SimpleExoPlayer()
    private var uri: Uri? = null
    var post: Post? = null
        private set

    /**
     * Read from the arguments on every access. A missing value means FULLSCREEN, and a string that
     * is not a PlayerMode name makes valueOf throw IllegalArgumentException.
     */
    val playerMode get() = PlayerMode.valueOf(arguments?.getString("playerMode") ?: PlayerMode.FULLSCREEN.name)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        arguments?.getString("initialUrl")?.let { uri = Uri.parse(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or zero argsLayoutId falls back to fragment_exoplayer_vod. If the layout has
        // no view with id player, nothing is attached.
        val view = inflater.inflate(arguments?.getInt("argsLayoutId", 0)?.takeIf { it != 0 } ?: R.layout.fragment_exoplayer_vod, container, false)
        view.findViewById<SimpleExoPlayerView>(R.id.player)?.apply {
            player = this@ExoPlayerVODFragment.player
            setUseController(playerMode != PlayerMode.BACKGROUND)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The infix and binds tighter than !=, so this tests the FLAG_AUTOPLAY bit. With flags 3,
        // 3 and 1 gives 1 and playback starts; with flags 2 the result is 0 and nothing plays
        // until play is called.
        if ((arguments?.getInt("flags") ?: 0) and FLAG_AUTOPLAY != 0 && uri != null) {
            prepare()
            startPlayback()
        }
    }

    /** Plays the video at uri (of the post, when it belongs to one). */
    fun play(uri: Uri, post: Post? = null) {
        this.uri = uri
        this.post = post
        prepare()
        startPlayback()
    }

    fun prepare() {
        // Does nothing while uri is null, that is, before play is called or when there was no
        // initialUrl argument.
        uri?.let { player.prepare(it) }
    }

    fun startPlayback() = player.setPlayWhenReady(true)

    fun stopPlayback() = player.setPlayWhenReady(false)

    val isPlaying get() = player.isPlaying

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    companion object {
        const val FLAG_AUTOPLAY = 1
    }
}
