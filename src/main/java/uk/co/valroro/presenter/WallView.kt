/*
 * Defines the screen contract for WallPresenter in two layers. The screen implements the fifteen
 * abstract methods. The presenter calls the fourteen defaults, and each default forwards one to
 * one with its arguments untouched.
 */
package uk.co.valroro.presenter

import uk.co.valroro.model.Group
import uk.co.valroro.ui.base.ActionBarConfig

/**
 * The wall screen as WallPresenter sees it. The screen implements the first group; the presenter
 * calls the second, which forwards to them.
 */
interface WallView {
    fun showHideLoading(show: Boolean)
    fun requestGroup(groupKey: String?)
    fun showMembershipRequests(requests: Int)
    /**
     * hideMembershipRequests has no forwarder below, so the presenter calls it by this name.
     */
    fun hideMembershipRequests()
    fun requestMembershipRequests()
    fun launchGroupInfo(group: Group, canSeeContent: Boolean)
    fun showHideCreatePostButton(show: Boolean)
    fun showHideFilters(show: Boolean)
    fun refreshData(clearOldData: Boolean)
    fun requestFollowingData()
    fun setHottestFilterHighlighted(highlighted: Boolean)
    fun setLatestFilterHighlighted(highlighted: Boolean)
    /**
     * showGroupNotFound forwards here, so a group that is not found reaches the screen as this
     * secret-group error.
     */
    fun showSecretGroupError()
    fun showGenericError()
    fun changeActionBar(actionBarConfig: ActionBarConfig)

    /**
     * An implementation that overrides one of these defaults breaks its link to the abstract
     * method it would otherwise call.
     */
    fun showLoading(show: Boolean) = showHideLoading(show)
    fun fetchGroup(groupKey: String?) = requestGroup(groupKey)
    fun showMembershipRequestCount(count: Int) = showMembershipRequests(count)
    fun fetchMembershipRequests() = requestMembershipRequests()
    fun showGroupInfo(group: Group, canSeeContent: Boolean) = launchGroupInfo(group, canSeeContent)
    fun showPostView(show: Boolean) = showHideCreatePostButton(show)
    fun showSortFilter(show: Boolean) = showHideFilters(show)
    /**
     * clearOldData passes through unchanged: refreshPosts(true) becomes refreshData(true).
     */
    fun refreshPosts(clearOldData: Boolean) = refreshData(clearOldData)
    fun fetchFollowedHashtags() = requestFollowingData()
    fun setHottestSelected(selected: Boolean) = setHottestFilterHighlighted(selected)
    fun setRecentSelected(selected: Boolean) = setLatestFilterHighlighted(selected)
    fun showGroupNotFound() = showSecretGroupError()
    fun showGroupError() = showGenericError()
    fun setActionBar(config: ActionBarConfig) = changeActionBar(config)
}
