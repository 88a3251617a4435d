/*
 * Shows a welcome screen that plays a video in an ExoPlayerVODFragment and offers a continue
 * button leading to legal terms, an onboarding web page or registration. The activity's intent
 * extras, built by buildArgs, become the fragment's arguments. In onStart the stream flag decides
 * whether to show a background image and precache the video through the injected
 * HttpProxyCacheServer. A CacheListener kept in a field swaps to the prebuffered copy once enough
 * of the video is cached, and onStop unregisters it.
 */
package uk.co.valroro.activity.startup

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File
import javax.inject.Inject
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.logging.Logger

class WelcomeVideoActivity : BaseActionBarActivity() {
    /**
     * Compared with a strict greater-than, so a callback at 50 percent is ignored and 51 percent
     * triggers the switch.
     */
    private val minBufferPercent = 50

    private lateinit var videoFragment: ExoPlayerVODFragment
    private lateinit var imageLayout: RelativeLayout

    private val backgroundId = R.drawable.ref_welcome_signin_signup_image_background

    /**
     * Set by the component's inject call in onCreate, which must run before onStart touches the
     * proxy.
     */
    lateinit var cacheProxy: HttpProxyCacheServer
        @Inject set

    private var cacheListener: CacheListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DiscipleApplication.getComponent().inject(this)

        setContentView(R.layout.fragment_welcome_getstarted_stream_video)

        imageLayout = findViewById<RelativeLayout>(R.id.image_layout)

        var transaction = supportFragmentManager
                .beginTransaction()

        videoFragment = ExoPlayerVODFragment()
        // The fragment gets the same bundle as the activity, so "initialUrl", "playerMode",
        // "flags" and "argsLayoutId" from buildArgs reach it unchanged.
        videoFragment.arguments = intent.extras
        transaction.replace(R.id.container, videoFragment, videoFragment.javaClass.name)
        transaction.commit()

        findViewById<View>(R.id.btn_continue)
                .setOnClickListener {
                    onButtonNextClicked()
                }

        // Hidden by default; onStart shows it again only when the stream flag is set.
        imageLayout.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()

        // A bundle without streamKey yields false, so the image stays hidden and no precaching
        // starts.
        val stream = intent.extras!!.getBoolean(streamKey, false)
        if (stream) {
            imageLayout.visibility = View.VISIBLE
            val welcomeImage = this.findViewById<ImageView>(R.id.welcome_image)
            val drawable = resources?.getDrawable(backgroundId)
            welcomeImage?.setImageDrawable(drawable)
            startPrecaching()
        } else {
            imageLayout.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // onStart registers a new listener on the next return.
        cacheListener?.let { cacheProxy.unregisterCacheListener(it) }
    }

    fun onButtonNextClicked() {
        var configuration = configurationService.latestConfiguration
        var legal = configuration.legal
        // Legal onboarding with a non-empty URL wins; otherwise the first onboarding webview is
        // opened at index 0; with none, the user goes straight to registration or magic-link
        // login.
        if (legal != null && legal.onboarding != null && !legal.onboarding.url!!.isEmpty()) {
            navigationHandler.startTermsPolicyActivity(TermsPolicyActivity.LegalType.both, legal, true)
        } else {
            var onboardingWebviews = jsonConfiguration.onboardingWebviews
            if (onboardingWebviews!!.size > 0) {
                val webView = jsonConfiguration.onboardingWebviews!![0]
                navigationHandler.startOnboardingWebActivity(
                        webView,
                        0,
                        jsonConfiguration.registrationEnabled)
            }
            else {
                navigationHandler.startRegisterOrMagicLink(configuration.isLoginUsingMagicLinks)
            }
        }
    }

    private fun playCachedVideo(videoUrl: String) {
        imageLayout.visibility = View.GONE
        // Unlike the streaming path, this hides the background image and does not call prepare on
        // the fragment.
        videoFragment.play(Uri.parse(videoUrl), null)
    }

    private fun playStreamingVideo(videoUrl: String) {
        imageLayout.visibility = View.VISIBLE
        videoFragment.play(Uri.parse(videoUrl), null);
        videoFragment.prepare()
    }

    private fun startPrecaching() {
        val args = intent.extras
        // Both the proxy URL and the cache check use this original URL, while playback uses the
        // proxy URL so the proxy can fill its cache.
        val vodUrl = args?.getString("initialUrl")

        /*
        If the proxy already has the video cached, it is played straight away.
        Otherwise the video is streamed through the proxy, and once more than
        minBufferPercent of it has been cached, the prebuffered video takes over.
         */
        val videoUrl = cacheProxy.getProxyUrl(vodUrl)
        val isCached = cacheProxy.isCached(vodUrl)
        val isOnline = NetworkUtils.isConnected(this)
        if (isCached) {
            playCachedVideo(videoUrl)
        } else {
            val cacheListener = object: CacheListener {
                override fun onCacheAvailable(file: File?, url: String?, percentsAvailable: Int) {
                    Logger.log("XXX", "caching " + percentsAvailable + " " + vodUrl)

                    // For example, callbacks at 30 and 50 percent do nothing, and one at 51
                    // percent unregisters and switches playback.
                    if ( percentsAvailable > minBufferPercent) {
                        // Unregistering first stops later progress callbacks, so the switch
                        // happens only once.
                        cacheProxy.unregisterCacheListener(this)
                        // isOnline is read once, before the listener is registered, so a
                        // connectivity change during caching does not alter this call. Online, the
                        // cached video plays on.
                        startPrebufferedVideo(!isOnline)
                    }
                }
            }

            cacheProxy.registerCacheListener(cacheListener, vodUrl)
            // Kept so onStop can unregister it when the activity leaves the screen.
            this.cacheListener = cacheListener
            playStreamingVideo(videoUrl)
        }
    }

    private fun startPrebufferedVideo(silently:Boolean) {
        imageLayout.visibility = View.GONE
        // The fragment is always stopped and the image hidden; startPlayback runs only when
        // silently is false.
        videoFragment.stopPlayback()
        if (!silently) videoFragment.startPlayback()
    }

    companion object WelcomeVideoArgs {
        val streamKey = "STREAM"

        fun buildArgs(
                url: String,
                playerMode: ExoPlayerVODFragment.PlayerMode,
                stream: Boolean): Bundle {

            val bundle = Bundle()

            bundle.putInt("flags", 7)

            bundle.putInt(
                    "argsLayoutId",
                    R.layout.fragment_exoplayer_vod)

            bundle.putString("initialUrl", url)
            bundle.putString("playerMode", playerMode.name)
            // Read back in onStart under the same key to choose between streaming with the image
            // shown and leaving it hidden.
            bundle.putBoolean(WelcomeVideoArgs.streamKey, stream)

            return bundle
        }
    }
}
