/*
 * Drives a wall screen for either a group or a hashtag and decides what WallView shows as group
 * data, follow data and post results arrive. setGroupKey either builds a synthetic group at once,
 * for keys containing "#", or calls view.fetchGroup. setGroup and onGroupError both turn the
 * loading indicator off. setGroup stores the group and key, then shows either the group-info
 * screen for outsiders or the post feed with its filter and action bar. On hashtag walls it also
 * requests followed hashtags, whose answer in onFollowingDataResponse sets the follow state that
 * updateActionbar reads.
 */
package uk.co.valroro.presenter

import android.os.Handler
import retrofit.RetrofitError
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.response.GroupMembershipRequestsResponse
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.Group
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership
import uk.co.valroro.model.UserRole
import uk.co.valroro.network.NetworkUtils
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.FollowAction
import uk.co.valroro.ui.base.FollowAction.FollowState
import javax.inject.Inject

class WallPresenter constructor(val view: WallView) {
    init {
        DiscipleApplication.component.inject(this)
    }

    @Inject lateinit var userHelper: UserHelper
    @Inject lateinit var networkUtils: NetworkUtils

    var group: Group? = null
        private set
    /**
     * Null until onFollowingDataResponse runs; updateActionbar maps null to FollowState.none, true
     * to unfollow and false to follow.
     */
    private var isFollowed: Boolean? = null
    /**
     * Passed to Handler.postDelayed, so the unit is milliseconds.
     */
    private val MIN_POST_REFRESH_WAIT_TIME: Long = 2500
    var sortType: SortType = SortType.RECENT
        private set
    var groupKey: String? = null
        private set

    fun setGroupKey(key: String?) {
        if (key != null) {
            groupKey = key
            // Hashtag walls skip the network: the key serves as both key and name of a PUBLIC
            // group with MEMBER status, so setGroup takes the post-feed branch straight away.
            if (isHashtagWall) {
                setGroup(Group(key, key, MembershipType.PUBLIC, null, false, null, null,
                        null, null, null, UserMembership.MEMBER))
            } else {
                // Loading stays on until setGroup or onGroupError switches it off.
                view.showLoading(true)
                view.fetchGroup(key)
            }
        }
    }

    fun setMembershipRequests(groupMembershipRequestsResponse: GroupMembershipRequestsResponse) {
        // Any positive total shows the count, and zero hides the requests entry.
        if (groupMembershipRequestsResponse.meta.totalCount > 0) {
            view.showMembershipRequestCount(groupMembershipRequestsResponse.meta.totalCount)
        } else {
            view.hideMembershipRequests()
        }
    }

    fun updateAdminControls() {
        // Requests are fetched only when the group is PRIVATE and the user is its ADMIN; a null
        // group fails both checks.
        if (group?.membershipType == MembershipType.PRIVATE) {
            if (group?.userRole == UserRole.ADMIN) {
                view.fetchMembershipRequests()
            }
        }
    }

    /**
     * A key counts as a hashtag wall if it contains "#", for example "#news"; a null key gives
     * false.
     */
    val isHashtagWall: Boolean
        get() = groupKey?.contains("#") ?: false


    fun setGroup(newGroup: Group?) {
        if (newGroup != null) {
            group = newGroup
            // groupKey is set before the later checks because isHashtagWall and updateActionbar
            // read the field, not the parameter.
            groupKey = newGroup.key
            updateAdminControls()
            val user = userHelper.user

            // Non-members and pending requesters see only the group info, with no post view,
            // filter or refresh.
            if (newGroup.membershipStatus === UserMembership.NOT_MEMBER || newGroup.membershipStatus === UserMembership.REQUESTED) {
                view.showGroupInfo(newGroup, false)
            } else {

                // Posting needs a logged-in user allowed to post on this group, and is never
                // offered on a hashtag wall.
                val showPostView = user != null && user.canPostOnWall(newGroup) && !isHashtagWall
                view.showPostView(showPostView)

                if (newGroup.hottestFilterEnabled) {
                    view.showSortFilter(true)
                    // Each new group resets sorting to RECENT, which also refreshes posts through
                    // changeFilter.
                    changeFilter(SortType.RECENT)
                } else {
                    view.showSortFilter(false)
                }

                view.refreshPosts(true)

                updateActionbar()
                if (isHashtagWall) {
                    view.fetchFollowedHashtags()
                }
            }
        }
        // Runs even when newGroup is null, so a null result still clears the loading indicator.
        view.showLoading(false)
    }

    fun changeFilter(sortType: SortType) {
        this.sortType = sortType
        // Only RECENT and HOTTEST change the highlights; any other sort type keeps the old
        // highlights but still refreshes.
        if (this.sortType == SortType.RECENT) {
            view.setHottestSelected(false)
            view.setRecentSelected(true)
        } else if (this.sortType == SortType.HOTTEST) {
            view.setHottestSelected(true)
            view.setRecentSelected(false)
        }
        view.refreshPosts(true)
    }

    /**
     * With a loaded group the caller's own refresh runs; without one, a non-empty non-hashtag key
     * refetches the group, and otherwise only a log line is written.
     */
    fun wantsToRefresh(parentRefresher: () -> Unit) {
        if(group != null){
            parentRefresher()
        }
        else if (groupKey?.isNotEmpty() == true && !isHashtagWall) {
            view.fetchGroup(groupKey)
        } else {
            Logger.log("No group info! groupkey and group object are null! WTF")
        }
    }

    fun onGroupError(retrofitError: RetrofitError) {
        val r = retrofitError.getResponse()
        // A missing response, or any status other than 404, shows the generic error.
        if (r != null && r.getStatus() == 404) {
            view.showGroupNotFound()
        } else {
            view.showGroupError()
        }
        view.showLoading(false)
    }

    fun updateActionbar() {
        var actionBarConfig = ActionBarConfig.Factory.create(true)
        // Hashtag walls get a follow action built from isFollowed, and group walls get a title
        // from the group name, empty when null; with neither, the create(true) config is kept.
        if (groupKey?.contains("#") == true) {
            actionBarConfig = ActionBarConfig.Factory.createForHashtag(groupKey)
            var followState: FollowState = FollowState.none
            if (isFollowed == true) {
                followState = FollowState.unfollow
            } else if (isFollowed == false) {
                followState = FollowState.follow
            }
            actionBarConfig.addAction(FollowAction(followState, groupKey))
        } else if (group != null) {
            actionBarConfig = ActionBarConfig.Factory.createForGroup(group!!.name ?: "", group!!.canShowGroupInfo())
        }
        view.setActionBar(actionBarConfig)
    }

    fun onFollowingDataResponse(followedHashtags: List<HashtagSearchItem>) {
        isFollowed = false
        // isFollowed becomes true if any followed hashtag's text equals groupKey exactly, and
        // stays false otherwise, including for an empty list.
        for (item in followedHashtags) {
            if (item.getText().equals(groupKey)) {
                isFollowed = true
            }
        }

        updateActionbar()
    }

    /**
     * Returning true means the click was handled; hashtag walls consume it without acting, and
     * group walls open group info only when canShowGroupInfo allows it.
     */
    fun onHeaderClicked(): Boolean {
        if (isHashtagWall) {
            return true
        }
        if (group != null && group!!.canShowGroupInfo()) {
            view.showGroupInfo(group!!, true)
            return true
        }
        return false
    }

    fun onActivityResult(resultCode: Int) {
        // Any other result code does nothing.
        if (resultCode == PostOnWallActivity.RESULT_POSTED) {
            view.refreshPosts(true)
        } else if (resultCode == PostOnWallActivity.RESULT_POSTED_VIDEO) {
            // A video post refreshes after 2500 ms instead of at once.
            Handler().postDelayed({ view.refreshPosts(true) }, MIN_POST_REFRESH_WAIT_TIME)
        }
    }

    /**
     * The group's own isHashtagGroup decides this rather than the key, and with no group loaded
     * the feed type falls back to group.
     */
    fun getFeedType(): FeedType {
        if (group != null) {
            if (group!!.isHashtagGroup()) {
                return FeedType.hashtag
            } else {
                return FeedType.group
            }
        } else {
            return FeedType.group
        }
    }
}
