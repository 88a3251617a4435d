/*
 * Shows the signed-in user's own profile: a MyProfileView header above a wall of their recent
 * posts. Data arrives from injected services. onResume binds three handlers to the account,
 * custom-field and avatar-upload streams. refresh() asks the account service to update and reloads
 * the post list, and each account result in turn requests a custom-field update. Tapping the
 * avatar requests storage permission; a result with the CHANGE_AVATAR code is loaded and uploaded,
 * and a successful upload caches the image and refreshes again.
 */
package uk.co.valroro.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import rx.functions.Action1
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.AvatarUploadService
import uk.co.valroro.api.service.AvatarUploadService.AvatarUploadParams
import uk.co.valroro.api.service.AvatarUploadService.AvatarUploadStatus
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.CustomFieldsService
import uk.co.valroro.api.service.PostsByAuthorService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.trackers.PostTracker
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.deeplink.pn.FMFriendRequestPn
import uk.co.valroro.helpers.BitmapHelper
import uk.co.valroro.helpers.PermissionsHelper
import uk.co.valroro.helpers.UriHelper
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.CustomUserFields
import uk.co.valroro.model.Posts
import uk.co.valroro.model.User
import uk.co.valroro.ui.AuthPromptDialog
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.ActivityRequestCode
import uk.co.valroro.ui.base.BaseWallActivity
import uk.co.valroro.ui.profile.BaseProfileView
import uk.co.valroro.ui.profile.MyProfileView
import uk.co.valroro.network.NetworkUtils
import java.io.IOException
import javax.inject.Inject

class ProfileActivity : BaseWallActivity() {

    /**
     * Fills the header from a User, clears both loading flags, then chains a custom-fields update,
     * so custom fields always reload after account data.
     */
    private val userAccountSuccess = Action1<User> { user ->
        loading = false
        profileView?.loading = false
        profileView?.setVerified(user.isVerified)
        profileView?.setAvatar(user.image, null, user.id)
        profileView?.setFriendsNumber(user.friendsCount)
        profileView?.setPostsNumber(user.postsCount)

        customUserFieldsService.update()
    }

    private val avatarUploadSuccess = Action1<AvatarUploadStatus> { avatarUploadStatus ->
        when (avatarUploadStatus.success) {
            AvatarUploadService.Result.PROGRESS -> {
                profileView?.loading = true
            }
            AvatarUploadService.Result.SUCCESS -> {
                // The new bitmap is cached under the current user's id before refresh(), so the
                // header can pick up the new avatar.
                ImageLoader.cacheAvatar(this, avatarUploadStatus.bitmap, userHelper.getUser()!!.id)
                refresh()
            }
            AvatarUploadService.Result.FAILURE -> {
                profileView?.loading = false
            }
        }
    }

    private val customFieldsSuccess = Action1<CustomUserFields> { customUserFields ->
        val user = userHelper.getUser()!!
        // populate fills the fetched field definitions from the values stored on the user; the
        // section is hidden when no fields come back.
        user.customUserValues.let {
            customUserFields.populate(it)
            profileView?.customFields = customUserFields.customUserFields
            profileView?.customFieldsVisible = customUserFields.customUserFields.isNotEmpty()
        }
    }

    private var profileView: MyProfileView? = null

    @Inject
    lateinit var postTracker: PostTracker
    @Inject
    lateinit var recentPostsService: PostsByAuthorService

    @Inject
    lateinit var avatarUploadService: AvatarUploadService

    @Inject
    lateinit var userAccountService: UserAccountService

    @Inject
    lateinit var customUserFieldsService: CustomFieldsService

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject services are set before any
        // base-class setup uses them.
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        profileView = MyProfileView(this)
        profileView!!.setOnAvatarClick {
            PermissionsHelper().requestPermissions(this@ProfileActivity,
                    listOf(Manifest.permission.READ_EXTERNAL_STORAGE), ActivityRequestCode.CHANGE_AVATAR)
        }

        // Fills the header straight away from the stored user, without waiting for a network
        // result.
        userAccountSuccess.call(userHelper.getUser())
        refreshListData()
    }

    override fun refresh() {
        // Loading stays true until userAccountSuccess receives the updated account.
        loading = true
        userAccountService.update()
        refreshListData()
    }

    override fun setupActionBar() {
        actionBarConfig = ActionBarConfig.withTitle(userHelper.getUser()!!.displayName.toString())
    }

    override fun getServiceParams(): GetPostsParams {
        // Requests posts sorted by recency for the current user's id.
        return GetPostsParams(null, SortType.RECENT, null, getWallUserId().toString())
    }

    override fun getListService(): BaseService<Posts, GetPostsParams> {
        return recentPostsService
    }

    fun getWallUserId(): Long {
        // Falls back to 0 when no user is signed in.
        return userHelper.getUser()?.id ?: 0L
    }

    override fun onResume() {
        super.onResume()
        // Each stream's results are routed to its handler from here on; without these, update()
        // calls would not reach the header.
        subscribe(userAccountService.asObservable(), userAccountSuccess)
        subscribe(customUserFieldsService.asObservable(), customFieldsSuccess)
        subscribe(avatarUploadService.asObservable(), avatarUploadSuccess)

        // Offline on resume, the auth prompt dialog is shown.
        if (!NetworkUtils.isConnected(this)) {
            AuthPromptDialog(this).show()
        }
    }

    override fun getBackground(): Drawable {
        return ColorDrawable(resources.getColor(R.drawable.ref_profile_background))
    }

    override fun getHeaderView(): BaseProfileView {
        return profileView!!
    }

    override fun showNotificationBannerFR(pn: FMFriendRequestPn) {
        // An incoming friend request reloads the profile so the friend count is current before the
        // banner appears.
        refresh()
        super.showNotificationBannerFR(pn)
    }

    override fun showGroupInfo() = true

    override fun getLayoutId() = R.layout.friend_profile_bottom_wall

    override fun getFeedType(): FeedType = FeedType.profile

    override fun getGroupKey(): String = userHelper.getUser()?.idString ?: ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log(requestCode, resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        // The request code arrives as the enum's ordinal, matching the CHANGE_AVATAR code used
        // when the avatar is tapped.
        if (requestCode == ActivityRequestCode.CHANGE_AVATAR.ordinal) {
            if (resultCode == RESULT_OK) {
                // Turns the returned content URI into a file path; its path part also becomes the
                // upload parameter below.
                val imageUri = Uri.parse(UriHelper.getRealPath(this, data!!.data!!))
                var bitmap: Bitmap? = null
                try {
                    // A read failure is only logged; bitmap stays null and is handled by the check
                    // below.
                    bitmap = BitmapHelper.load(this, imageUri)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // An unreadable image ends here with an error message, no upload and no loading
                // indicator.
                if (bitmap == null) {
                    Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show()
                    return
                }
                // The upload's progress and outcome come back through avatarUploadSuccess.
                avatarUploadService.update(AvatarUploadParams(bitmap, imageUri.path!!))
            }
        }
    }
}
