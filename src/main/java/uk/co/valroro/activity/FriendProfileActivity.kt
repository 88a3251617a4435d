/*
 * Shows another user's wall: BaseWallActivity lists that user's posts from postsByAuthorService
 * under a Header view with avatar, counts, profile fields and action buttons. The user id arrives
 * in the ARG_USER_ID extra written by start, and onCreate asks for the user, the friend list and
 * the posts. When the user arrives, showUser fills the header and asks for custom fields, whose
 * reply lists the non-empty ones. Each friend or follow action reloads the friend list, and that
 * reply decides whether the friend button reads Add friend or Unfriend.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import javax.inject.Inject
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.service.AcceptFriendRequestService
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.CustomFieldsService
import uk.co.valroro.api.service.FollowUserService
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.api.service.PostsByAuthorService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.api.service.SimpleUserService
import uk.co.valroro.api.service.UnfollowUserService
import uk.co.valroro.api.service.UnfriendUserService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.settings.AppSettings
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.model.Posts
import uk.co.valroro.model.User
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseWallActivity
import uk.co.valroro.ui.base.LeftIconMode
import uk.co.valroro.ui.profile.BaseProfileView

/**
 * Another user's profile: avatar, counts and profile fields over their posts, with Message,
 * Add friend / Unfriend and Follow / Unfollow.
 */
class FriendProfileActivity : BaseWallActivity() {

    @Inject lateinit var postsByAuthorService: PostsByAuthorService
    @Inject lateinit var appSettings: AppSettings
    @Inject lateinit var customFieldsService: CustomFieldsService
    @Inject lateinit var sendFriendRequestService: SendFriendRequestService
    @Inject lateinit var unfriendUserService: UnfriendUserService
    @Inject lateinit var acceptFriendRequestService: AcceptFriendRequestService
    @Inject lateinit var unfollowUserService: UnfollowUserService
    @Inject lateinit var followUserService: FollowUserService
    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var simpleUserService: SimpleUserService
    @Inject lateinit var createConversationService: CreateConversationService

    /**
     * Zero when the intent has no user id. It is used for every request and id comparison on this
     * screen.
     */
    private var profileUserId = 0L
    private var user: User? = null
    /**
     * Starts false, and only the follow button changes it.
     */
    private var following = false
    private lateinit var header: Header

    override fun onCreate(savedInstanceState: Bundle?) {
        DiscipleApplication.getComponent().inject(this)
        // The id is read before super.onCreate, so getServiceParams and getGroupKey already return
        // it if the base class calls them during its own setup.
        profileUserId = intent.getLongExtra(ARG_USER_ID, 0)
        super.onCreate(savedInstanceState)
        // The header needs the injected services and profileUserId, and both are set above.
        header = Header()
        simpleUserService.update(profileUserId)
        friendsService.update()
        refreshListData()
    }

    override fun onResume() {
        super.onResume()
        subscribeToService(simpleUserService) { if (it.id == profileUserId) showUser(it) }
        subscribeToService(customFieldsService) { fields ->
            fields.populate(user?.customUserValues)
            header.fields.removeAllViews()
            // Old lines are removed first so a repeat reply does not duplicate them. Only fields
            // with a non-null value are shown, one line each as "name: value".
            fields.customUserFields.filter { it.value?.value != null }.forEach {
                header.fields.addView(TextView(this).apply { text = "${it.name}: ${it.value?.value}" })
            }
        }
        // The user counts as a friend when any friend in the reply has this profile's id.
        subscribeToService(friendsService) { header.showFriend(it.any { f -> f.id == profileUserId }) }
        // All four actions share the same handling. Each cache is cleared, success reloads the
        // friend list (with a toast only for a sent request), and any error shows the generic
        // toast.
        listOf(sendFriendRequestService, unfriendUserService, followUserService, unfollowUserService).forEach { service ->
            service.clearCache()
            subscribeToService(service) {
                if (service === sendFriendRequestService) toast(R.string.c_friend_request_sent)
                friendsService.update()
            }
            subscribe(service.errorObservable()) { toast(R.string.error_generic) }
        }
    }

    private fun showUser(user: User) {
        this.user = user
        setupActionBar()
        ImageLoader.loadAvatar(user.image, header.avatar, user.id)
        // c_profile_counts gets the friend count first and the post count second.
        header.counts.text = getString(R.string.c_profile_counts, user.friendsCount, user.postsCount)
        // Custom fields are requested only once a user is known, so populate receives that user's
        // values.
        customFieldsService.update()
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun setupActionBar() {
        // Falls back to a back icon when the extra is missing or is not a LeftIconMode.
        val mode = intent.getSerializableExtra(ARG_LEFT_ICON_MODE) as? LeftIconMode ?: LeftIconMode.BACK
        actionBarConfig = ActionBarConfig(user?.displayName ?: "", mode)
    }

    override fun getListService(): BaseService<Posts, GetPostsParams> = postsByAuthorService

    /**
     * Posts are filtered by this user's id as author, sent as a string.
     */
    override fun getServiceParams() = GetPostsParams(authorId = profileUserId.toString())

    override fun getBackground(): Drawable = ColorDrawable(Color.WHITE)

    override fun getHeaderView(): BaseProfileView = header

    override fun getLayoutId() = R.layout.friend_profile_bottom_wall

    override fun getFeedType() = FeedType.profile

    override fun getGroupKey() = profileUserId.toString()

    /** The header above the posts (view_friend_profile). */
    private inner class Header : BaseProfileView(this@FriendProfileActivity) {
        val avatar: ImageView
        val counts: TextView
        val fields: LinearLayout
        private val friendButton: TextView
        private val followButton: TextView
        private var isFriend = false

        init {
            LayoutInflater.from(context).inflate(R.layout.view_friend_profile, this, true)
            avatar = findViewById(R.id.friend_profile_avatar)
            counts = findViewById(R.id.friend_profile_counts)
            fields = findViewById(R.id.friend_profile_fields)
            friendButton = findViewById(R.id.friend_profile_friend)
            followButton = findViewById(R.id.friend_profile_follow)
            findViewById<View>(R.id.friend_profile_message).setOnClickListener {
                ChatHelper(createConversationService).openChat(this@FriendProfileActivity, listOf(profileUserId))
            }
            friendButton.setOnClickListener {
                // Which request is sent depends on isFriend, as set by the last friend-list reply.
                if (isFriend) unfriendUserService.update(profileUserId) else sendFriendRequestService.update(profileUserId)
            }
            followButton.setOnClickListener {
                if (following) unfollowUserService.update(profileUserId) else followUserService.update(profileUserId)
                // The follow state and its label flip right away, not when the service replies. An
                // error only shows a toast.
                following = !following
                followButton.setText(if (following) R.string.c_unfollow else R.string.c_follow)
            }
        }

        fun showFriend(friend: Boolean) {
            isFriend = friend
            friendButton.setText(if (friend) R.string.c_unfriend else R.string.c_add_friend)
        }
    }

    companion object {
        const val ARG_USER_ID = "ARG_USER_ID"
        const val ARG_LEFT_ICON_MODE = "ARG_LEFT_ICON_MODE"

        /**
         * The user id and left-icon mode go in as extras, and setupActionBar reads the mode back
         * as a Serializable.
         */
        fun start(activity: Activity, userId: Long, leftIconMode: LeftIconMode) {
            activity.startActivity(Intent(activity, FriendProfileActivity::class.java)
                    .putExtra(ARG_USER_ID, userId).putExtra(ARG_LEFT_ICON_MODE, leftIconMode))
        }
    }
}
