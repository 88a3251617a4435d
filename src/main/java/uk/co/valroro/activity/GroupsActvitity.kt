/*
 * Shows the user's groups in a scrolling list over a magazine-style background, with a blurred
 * copy of that background that fades in and out as the list moves. Dependencies are injected when
 * the activity is constructed. onCreate builds the adapter and list, and onResume subscribes to
 * groups, suggested groups, errors, notification counts and configuration before requesting a
 * groups refresh. The background is either a remote image named by the configuration or a bundled
 * default, and each path also fills the blur view. The scroll listener passes the first row's top
 * offset to applyBlurAndAlpha, and hasBackgroundResourceSet links background setup to the
 * empty-state message.
 */
package uk.co.valroro.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_groups.*
import org.jetbrains.anko.async
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.uiThread
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.api.service.GroupsService
import uk.co.valroro.adapter.GroupsAdapter
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.deeplink.NotificationCountManager
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.percentOfScreenHeight
import uk.co.valroro.helpers.percentOfScreenWidth
import uk.co.valroro.image.ImageCallback
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.messaging.FmNotificationCountSubject
import uk.co.valroro.model.Group
import uk.co.valroro.model.Layout
import uk.co.valroro.model.NotificationCountData
import uk.co.valroro.model.PostImage
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.ui.AuthPromptDialog
import uk.co.valroro.ui.BitmapBlur
import uk.co.valroro.ui.article.StringProvider
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseRecyclerActivity

class GroupsActvitity : BaseRecyclerActivity() {

    /**
     * The lateinit fields below are filled by the init block, so they are usable from onCreate
     * onward.
     */
    @Inject lateinit var fmNotificationCountSubject: FmNotificationCountSubject
    @Inject lateinit var groupsService: GroupsService
    @Inject lateinit var stringProvider: StringProvider
    @Inject lateinit var notificationCountManager: NotificationCountManager
    @Inject lateinit var groupSearchService: GroupSearchService

    var groupsAdapter: GroupsAdapter? = null
        private set
    /**
     * Set by the background setup methods and read in onResume to decide whether the no-groups
     * message is shown.
     */
    var hasBackgroundResourceSet = false
        private set
    /**
     * Remembers the last remote image loaded so that repeated configuration emissions with an
     * equal image do not reload it.
     */
    private var lastBackgroundImage: PostImage? = null

    companion object {
        /**
         * Blur radius for the remote image, applied after it is scaled down by SCALE_FACTOR; the
         * bundled default uses radius 20 instead.
         */
        val BLUR_RADIUS = 7
        val SCALE_FACTOR = 0.2f
    }

    init {
        // Runs during construction, before onCreate, so every injected field is set by the time
        // the lifecycle methods use it.
        DiscipleApplication.component.inject(this)
    }

    private val groupListener = object : GroupsAdapter.GroupListener {
        override fun onGroupSelected(group: Group) {
            // Offline taps show the auth prompt and do not navigate, so the group's count is not
            // reset either.
            if (!NetworkUtils.isConnected(this@GroupsActvitity)) {
                AuthPromptDialog(this@GroupsActvitity).show()
            } else {
                if (group.layout === Layout.IMMERSIVE) {
                    NavigationHandler(this@GroupsActvitity).startImmersiveWall(group.key)
                } else {
                    NavigationHandler(this@GroupsActvitity).startGroup(group.key)
                }
                // The unread count is cleared only after navigation has been started.
                fmNotificationCountSubject.resetCount(group.key)
            }
        }
    }

    private val onScroll = object : RecyclerView.OnScrollListener() {
        // The top of the first attached child is the offset that drives the cross-fade.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A list with no attached child, such as an empty one, has nothing to blur.
            recyclerView.layoutManager?.getChildAt(0)?.let { applyBlurAndAlpha(it.top) }
        }
    }

    override fun setupActionBar() {
        setActionBarConfig(ActionBarConfig.Factory.create(true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting notification counts come from the startup response when one exists, and
        // updateNewPostBadges or onNotification replace them later.
        groupsAdapter = GroupsAdapter(stringProvider, groupListener, startupService.startupResponse?.notificationCountData)

        getRecyclerView()?.layoutManager = LinearLayoutManager(this)
        getRecyclerView()?.adapter = groupsAdapter
        // The top padding pushes the first row down, so the background shows above the list until
        // the user scrolls.
        getRecyclerView()?.setPadding(0, 35.percentOfScreenHeight(resources.getDimension(R.dimen.action_bar_height).toInt()), 0, 0)
        getRecyclerView()?.addOnScrollListener(onScroll)
        // Called here and again on every configuration emission in onResume.
        setupBackgroundImage()
    }

    override fun onResume() {
        super.onResume()

        subscribe(groupsService.asObservable(), { groups ->
            groupsAdapter?.updateGroups(groups?.groups ?: emptyList())
            // Search is refreshed only once at least one group exists. With no groups, the message
            // shows only when no background was set.
            if (groups != null && !groups.groups.isEmpty()) {
                groups_no_groups.visibility = View.GONE
                groupSearchService.update()
            } else if (!hasBackgroundResourceSet) {
                groups_no_groups.visibility = View.VISIBLE
            } else {
                groups_no_groups.visibility = View.GONE
            }
        })

        // Suggested groups count as present when the list has at least one entry; a null result or
        // null list counts as none.
        subscribeToService(groupSearchService, { groups ->
            val hasSuggestedGroups = groups?.list?.size ?: 0 > 0
            groupsAdapter?.setHasSuggestedGroups(hasSuggestedGroups)
        })

        subscribe(groupsService.errorObservable(), { error ->
            Toast.makeText(this@GroupsActvitity, "Something wrong with groups", Toast.LENGTH_SHORT).show()
        })

        subscribe(fmNotificationCountSubject.asObservable(), { data -> onNotification(data) })

        subscribe(configurationService.asObservable(), { configuration -> setupBackgroundImage() })

        // The refresh is requested after the subscriptions, so its result reaches the handlers
        // above.
        groupsService.update()
        updateNewPostBadges()
    }

    fun setupBackgroundImage() {
        // The flag is cleared first and set again only if a remote image or a BitmapDrawable
        // default is in place.
        hasBackgroundResourceSet = false
        val serverMagazineImage = configurationService.latestConfiguration?.magazineImage
        if (serverMagazineImage != null) {
            hasBackgroundResourceSet = true
            // Comparison uses equals, so a new but equal PostImage does not start another load.
            if (serverMagazineImage != lastBackgroundImage) {
                setupRemoteMagazineImage(serverMagazineImage)
                lastBackgroundImage = serverMagazineImage
            }
        } else {
            setupDefaultMagazineBackground()
        }
    }

    fun setupRemoteMagazineImage(serverMagazineImage: PostImage) {
        // The load targets groups_background; the callback then derives the blur from whatever
        // drawable that view holds.
        ImageLoader.loadImage(serverMagazineImage.getPreferredVersion(this@GroupsActvitity).baseUrl, groups_background, object : ImageCallback {
            override fun onLoaded(bitmap: Bitmap) {
                // Fill the blur layer with a downscaled, blurred copy of the displayed background
                async {
                    uiThread {
                        if (groups_background.drawable != null) {
                            if (groups_background.drawable is GlideBitmapDrawable) {
                                val drawableBitmap = (groups_background.drawable as GlideBitmapDrawable).bitmap
                                if (drawableBitmap != null) {
                                    // For example, a 1000x800 bitmap at SCALE_FACTOR 0.2 becomes
                                    // 200x160 before blurring, which keeps the blur cheap.
                                    val scaledBitmap = Bitmap.createScaledBitmap(drawableBitmap, (drawableBitmap.width * GroupsActvitity.SCALE_FACTOR).toInt(), (drawableBitmap.height * GroupsActvitity.SCALE_FACTOR).toInt(), false)
                                    val blurredBitmap = BitmapBlur().blur(scaledBitmap, GroupsActvitity.BLUR_RADIUS)
                                    groups_background_blur.setImageBitmap(blurredBitmap)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure() {
                // A failed load falls back to the bundled default and blur.
                setupDefaultMagazineBackground()
            }
        })
    }

    fun setupDefaultMagazineBackground() {
        groups_background.imageResource = R.drawable.ref_magazine_default_image
        // hasBackgroundResourceSet becomes true only when the view's drawable is a BitmapDrawable;
        // otherwise the blur view is left unchanged.
        if (groups_background.drawable is BitmapDrawable) {
            hasBackgroundResourceSet = true
            // The blur source is decoded separately at about 30% of screen size instead of reusing
            // the full-size drawable.
            val bitmap = decodeSampledBitmapFromResource(resources, R.drawable.ref_magazine_default_image, 30.percentOfScreenWidth(), 30.percentOfScreenHeight())
            val blurredBitmap = BitmapBlur().blur(bitmap, 20)
            groups_background_blur.setImageBitmap(blurredBitmap)
        }
    }

    fun updateNewPostBadges() {
        val data = notificationCountManager.getNotificationCountData()
        // Null data is skipped here, but onNotification passes null on to the adapter.
        if (data != null) {
            groupsAdapter?.updateNotificationCounts(data)
        }
    }

    fun onNotification(data: NotificationCountData?) {
        groupsAdapter?.updateNotificationCounts(data)
    }

    fun decodeSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight, without allocating pixels, so the
        // sample size can be computed before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, resId, options)
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For outHeight 1600, outWidth 1200, reqHeight 300 and reqWidth 200, it goes 1 to 2 to 4 and
     * stops because 800/8 is less than 300, giving a 400x300 decode.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height, width) = options.let { Pair(it.outHeight, it.outWidth) }
        var inSampleSize = 1

        // An image already within the requested size in both directions keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    // Cross-fades the sharp and blurred backgrounds as the first list item scrolls up
    fun applyBlurAndAlpha(pixelPosition: Int) {
        // Both limits are derived from the screen height and the action bar height, matching the
        // list padding set in onCreate.
        val maxHeight = resources.getDimension(R.dimen.action_bar_height).toInt()
        val upperLimit = 34.percentOfScreenHeight(maxHeight)
        val lowerLimit = 18.percentOfScreenHeight(maxHeight)

        // Example with upperLimit 340 and lowerLimit 180: at 400 only the sharp image shows; at
        // 260 the blur alpha is 80/180, about 0.44; at 90 the blur is 0.5 and the sharp image is
        // hidden.
        if (pixelPosition > upperLimit) {
            groups_background_blur.alpha = 0f
            groups_background.alpha = 1f
        } else if (pixelPosition > lowerLimit) {
            groups_background_blur.alpha = (upperLimit - pixelPosition) / lowerLimit.toFloat()
            groups_background.alpha = 1f
        } else if (pixelPosition >= 0) {
            groups_background_blur.alpha = pixelPosition / lowerLimit.toFloat()
            groups_background.alpha = 0f
        }
    }

    /**
     * Supplies the layout that holds groups_background, groups_background_blur and
     * groups_no_groups used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_groups
    }
}
