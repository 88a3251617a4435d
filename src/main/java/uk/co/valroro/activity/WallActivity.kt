/*
 * Shows a feed of posts for a group or a hashtag, and acts as the WallView that WallPresenter
 * drives. onCreate hands the group and key from the intent to the presenter, and subscribeServices
 * routes the group, following and membership-request services into the presenter. The presenter
 * answers through the view methods here, which switch filters, the create-post button, the action
 * bar and the requests banner, and it asks for data through requestGroup, requestFollowingData and
 * requestMembershipRequests. The posts come from getListService and getServiceParams, which read
 * the presenter's hashtag flag, group key and sort type each time they are called.
 * currentActionBarSettings is shared state: changeActionBar writes it, and setupActionBar and the
 * menu callbacks read it.
 */
package uk.co.valroro.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.onClick
import retrofit.RetrofitError
import uk.co.valroro.adapter.poll.CreatePostGate
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.GetGroupRequestsService
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.api.service.PostsService
import uk.co.valroro.api.service.PostsWithHashtagService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.ErrorDialogBuilder
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.model.Group
import uk.co.valroro.model.Posts
import uk.co.valroro.presenter.WallPresenter
import uk.co.valroro.presenter.WallView
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseWallActivity
import uk.co.valroro.ui.base.FollowAction.FollowState
import uk.co.valroro.ui.profile.BaseProfileView

class WallActivity: BaseWallActivity(), WallView {

    @Inject
    lateinit var postsService: PostsService
    @Inject
    lateinit var hashtagPostsService: PostsWithHashtagService
    @Inject
    lateinit var groupService: GroupService
    @Inject
    lateinit var followingService: HashtagFollowingService
    @Inject
    lateinit var getMembersRequestsService: GetGroupRequestsService

    /**
     * Starts as ActionBarConfig.create(true) and is replaced only through changeActionBar, so
     * setupActionBar and the menu callbacks always reuse the latest config the presenter sent.
     */
    var currentActionBarSettings: ActionBarConfig = ActionBarConfig.create(true)

    override fun getLayoutId(): Int {
        return R.layout.activity_wall
    }

    override fun getBackground(): Drawable {
        return resources.getDrawable(R.drawable.ref_wall_recycler_background)
    }

    override fun showGroupInfo(): Boolean {
        return false
    }

    /**
     * Property initializers and init blocks run in declaration order, so this presenter is built
     * before the injection in the init block below.
     */
    var wallPresenter = WallPresenter(this)

    override fun getFeedType(): FeedType {
        return wallPresenter.getFeedType()
    }

    override fun getGroupKey(): String {
        // Gives an empty string when the presenter has no key, because this override must return a
        // non-null String.
        return wallPresenter.groupKey ?: ""
    }

    init {
        // Fills the injected services above
        DiscipleApplication.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createBundle only puts the key, so when started through it the group here is null and only
        // the key is set.
        val group = intent?.extras?.getParcelable<Group>(ARG_GROUP)
        wallPresenter.setGroup(group)
        // Both setters run even when the group is null; after createBundle("abc") the presenter
        // gets a null group and the key "abc".
        wallPresenter.setGroupKey(intent?.extras?.getString(ARG_GROUP_KEY))
        setupFilters()
        // A toolbar tap goes to the presenter; the Boolean it returns is ignored here.
        toolbar.setOnClickListener { onHeaderClickHandled() }
    }

    public override fun subscribeServices() {
        super.subscribeServices()
        subscribeToService(groupService) { group: Group? ->
            wallPresenter.setGroup(group)
        }
        // Group errors come on a separate stream, and the presenter decides which error to show.
        subscribe(groupService.errorObservable()) {
            wallPresenter.onGroupError(it)
        }
        subscribeToService(followingService) {
            wallPresenter.onFollowingDataResponse(it.hashtags)
        }
        subscribe(getMembersRequestsService.asObservable()) {
            wallPresenter.setMembershipRequests(it)
        }
        // Any failure while loading requests hides the banner; the error itself is not used.
        subscribe(getMembersRequestsService.errorObservable()) { error: RetrofitError? ->
            hideMembershipRequests()
        }
        // Runs last, after every subscription above has been registered.
        wallPresenter.updateAdminControls();
    }

    override fun refresh() {
        // The presenter decides when the base refresh runs
        wallPresenter.wantsToRefresh {
            // The base refresh runs only if the presenter invokes this lambda.
            super.refresh()
        }
    }

    public override fun requestMembershipRequests() {
        // The key is read from the intent, not from the presenter, and is null when the activity
        // was started without ARG_GROUP_KEY.
        val groupKey = intent?.extras?.getString(ARG_GROUP_KEY)
        getMembersRequestsService.update(groupKey)
    }

    override fun requestGroup(groupKey: String?) {
        groupService.update(groupKey)
    }

    override fun getListService(): BaseService<Posts, GetPostsParams> {
        // Hashtag walls and group walls use different services but share the same params type.
        return if (wallPresenter.isHashtagWall) {
            hashtagPostsService
        } else {
            postsService
        }
    }

    override fun getServiceParams(): GetPostsParams {
        // The group key is null while the presenter has no group, for example before groupService
        // answers.
        return GetPostsParams(wallPresenter.group?.key,
                wallPresenter.sortType)
    }

    override fun setupActionBar() {
        setActionBarConfig(currentActionBarSettings)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden filter takes no space; this lookup is not
     * null-checked.
     */
    override fun showHideFilters(show: Boolean) {
        if (show)
            findViewById<View>(R.id.filterHottest).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.filterHottest).visibility = View.GONE
    }

    override fun setLatestFilterHighlighted(highlighted: Boolean) {
        // Safe calls skip the update when the view is missing from the layout.
        findViewById<TextView>(R.id.wall_filter_latest)?.setBackgroundResource(getFilterBackgroundResource(highlighted))
        findViewById<TextView>(R.id.wall_filter_latest)?.setTextColor(getFilterTextColour(highlighted))
    }

    override fun setHottestFilterHighlighted(highlighted: Boolean) {
        findViewById<TextView>(R.id.wall_filter_hottest)?.setBackgroundResource(getFilterBackgroundResource(highlighted))
        findViewById<TextView>(R.id.wall_filter_hottest)?.setTextColor(getFilterTextColour(highlighted))
    }

    private fun getFilterBackgroundResource(highlighted: Boolean): Int {
        // Highlighted gives a solid button, otherwise a bordered one; the text colour below
        // follows the same flag.
        return if (highlighted) R.drawable.wall_filter_button_solid else R.drawable.wall_filter_button_border
    }

    private fun getFilterTextColour(highlighted: Boolean): Int {
        return if (highlighted) resources.getColor(R.color.ref_filter_text_selected_color) else resources.getColor(R.color.ref_filter_text_unselected_color)
    }

    /**
     * Each tap only passes a sort type to the presenter and changes no view state here; a filter
     * missing from the layout gets no listener.
     */
    private fun setupFilters() {
        findViewById<TextView>(R.id.wall_filter_latest)?.let {
            it.onClick {
                wallPresenter.changeFilter(SortType.RECENT)
            }
        }
        findViewById<TextView>(R.id.wall_filter_hottest)?.let {
            it.onClick {
                wallPresenter.changeFilter(SortType.HOTTEST)
            }
        }
    }

    override fun refreshData(clearOldData: Boolean) {
        // Clearing drops the cache and resets to the first page of whichever service
        // getListService picks at this moment; with false, refreshListData reuses the current
        // pages.
        if (clearOldData) {
            getListService().clearCache()
            getListService().firstPage()
        }

        refreshListData()
    }

    override fun showHideCreatePostButton(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.btn_new_post)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_new_post)?.let {
                it.onClick {
                    // userHelper.user!! throws if no user is set when the button is tapped; when
                    // canCreatePost is false the tap does nothing further here.
                    if (CreatePostGate.create(userHelper.user!!,
                            configurationService.latestConfiguration, this@WallActivity).canCreatePost()) {
                        // Passes a null key when the presenter has no group.
                        NavigationHandler(this@WallActivity).startPostOnWallActivity(wallPresenter.group?.key)
                    }
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.btn_new_post)?.visibility = View.GONE
        }
    }

    override fun showSecretGroupError() {
        // Closing the dialog through this callback finishes the activity.
        DialogHelper.showSecretGroupDialog(this, {
            finish()
        })
    }

    override fun showGenericError() {
        ErrorDialogBuilder().create(this, getString(R.string.error_generic), false, false).show()
    }

    override fun changeActionBar(actionBarSettings: ActionBarConfig) {
        // Stored first so later setupActionBar calls and menu callbacks see the same config.
        this.currentActionBarSettings = actionBarSettings
        setActionBarConfig(actionBarSettings)
    }

    public override fun requestFollowingData() {
        followingService.update()
    }

    /** A hashtag wall's follow or unfollow action, once the followed hashtags are known. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val action = currentActionBarSettings.action
        // Adds an item only when there is an action whose state is not none; state follow shows
        // the follow label, and every other state shows unfollow.
        if (action != null && action.state != FollowState.none) menu.add(0, R.id.wall_follow, 0,
                if (action.state == FollowState.follow) R.string.hashtag_follow else R.string.hashtag_unfollow)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val action = currentActionBarSettings.action
        // Any other item, or an action with no key, goes to the base handling.
        if (item.itemId != R.id.wall_follow || action?.key == null) return super.onOptionsItemSelected(item)
        // The Boolean is true when the state is follow; for example, an action on key "x" in state
        // follow sends Pair("x", true), and any other state sends false.
        followingService.update(Pair(action.key, action.state == FollowState.follow))
        return true
    }

    override fun onHeaderClickHandled(): Boolean {
        return wallPresenter.onHeaderClicked()
    }

    override fun launchGroupInfo(group: Group, canSeeContent: Boolean) {
        if (!canSeeContent) {
            // When content cannot be seen the activity is finished, and the group info screen is
            // still started just after.
            finish()
        }
        NavigationHandler(this).startGroupInfoActivity(group, canSeeContent)
    }

    override fun showHideLoading(show: Boolean) {
        super.setProgressVisible(show)
    }

    /**
     * These lookups are not null-checked, so unlike the filter methods a missing view throws
     * instead of being skipped.
     */
    override fun showMembershipRequests(requests: Int) {
        // The count is formatted into the message, so 3 pending requests fill the string's
        // argument with 3.
        findViewById<TextView>(R.id.requests_label).text = getString(R.string.membership_requests_message, requests)
        findViewById<RelativeLayout>(R.id.requestsLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnReviewRequests).setOnClickListener {
            // Uses the presenter's key and the current user id, and either may be null.
            navigationHandler.startGroupMembers(wallPresenter.groupKey, userHelper.user?.id)
        }
    }

    override fun hideMembershipRequests() {
        findViewById<RelativeLayout>(R.id.requestsLayout).visibility = View.GONE
    }

    override fun getHeaderView(): BaseProfileView? {
        // This wall has no profile header.
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is passed to the presenter; requestCode and data are not.
        wallPresenter.onActivityResult(resultCode)
    }

    companion object {
        /**
         * Read in onCreate, but nothing in this class writes it, so a group arrives only from
         * callers that put it themselves.
         */
        private val ARG_GROUP = "ARG_GROUP"
        /**
         * Public so other screens can put the group key into the intent, as createBundle does.
         */
        val ARG_GROUP_KEY = "ARG_GROUP_KEY"

        /**
         * The bundle holds only the group key, so a wall started this way loads its group by key.
         */
        fun createBundle(groupKey: String): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_GROUP_KEY, groupKey)
            return bundle
        }
    }
}
