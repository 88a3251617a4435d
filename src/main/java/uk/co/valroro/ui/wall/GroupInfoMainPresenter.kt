/*
 * Drives a group's info screen. refresh shows the description and the one membership button that
 * fits. join, requestToJoin, cancelRequest and confirmLeave send the group key to the matching
 * service. The first refresh subscribes to all four membership services. Each result for this
 * group updates the stored group and the buttons. For a user who opened the screen as a non-member
 * and has now become a member, it shows the group's posts and goes back instead. onPause clears
 * these subscriptions, so the next refresh subscribes again.
 */
package uk.co.valroro.ui.wall

import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.CancelJoinRequestService
import uk.co.valroro.api.service.JoinGroupService
import uk.co.valroro.api.service.LeaveGroupService
import uk.co.valroro.api.service.RequestToJoinGroupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership

/**
 * Picks the one membership action that fits the group and runs it. A user who joins from this screen
 * while it stood in for the wall (not a member when it opened) is taken to the group's posts.
 */
class GroupInfoMainPresenter(private val view: IGroupInfoMainView) {

    private val component get() = DiscipleApplication.getComponent()
    private val subscriptions = CompositeSubscription()
    private var group: Group? = null
    /**
     * Set from the first non-null group only and never reset, so it records the membership at the
     * time the screen opened.
     */
    private var wasMember: Boolean? = null

    fun setGroup(group: Group?) {
        this.group = group
        if (wasMember == null && group != null) wasMember = group.membershipStatus == UserMembership.MEMBER
    }

    fun refresh() {
        // onPause calls clear, which empties the composite without ending it, so this check lets
        // refresh subscribe again.
        if (!subscriptions.hasSubscriptions()) {
            listOf(JoinGroupService::class.java, RequestToJoinGroupService::class.java,
                    CancelJoinRequestService::class.java, LeaveGroupService::class.java).forEach { watch(component.get(it)) }
        }
        val group = group ?: return view.hideAllButtons()
        view.setDescription(group.description)
        view.showGroupExtraInfo(group.extraInfo)
        // Order matters: a member sees leave, then a pending request sees cancel, and only the
        // rest see request-to-join for private groups or join otherwise.
        when {
            group.membershipStatus == UserMembership.MEMBER -> view.showLeaveGroupButton()
            group.membershipStatus == UserMembership.REQUESTED -> view.showCancelRequestButton()
            group.membershipType == MembershipType.PRIVATE -> view.showRequestToJoinButton()
            else -> view.showJoinButton()
        }
    }

    /** Results of the membership services: the group as it now is. */
    private fun watch(service: BaseService<Group, String>) {
        service.clearCache()
        subscriptions.add(service.asObservable().subscribe { changed ->
            if (changed.key != group?.key) return@subscribe
            setGroup(changed)
            if (changed.membershipStatus == UserMembership.MEMBER && wasMember == false) {
                view.showGroupPosts()
                view.goBack()
            } else {
                refresh()
                view.refreshMembers(changed)
            }
        })
        // On failure the buttons are drawn again from the stored group, which replaces the loading
        // button.
        subscriptions.add(service.errorObservable().subscribe { refresh() })
    }

    private fun run(type: Class<out BaseService<Group, String>>) {
        val key = group?.key ?: return
        // The loading button stays until watch receives a result or an error.
        view.showLoadingButton()
        component.get(type).update(key)
    }

    fun join() = run(JoinGroupService::class.java)

    fun requestToJoin() = run(RequestToJoinGroupService::class.java)

    fun cancelRequest() = run(CancelJoinRequestService::class.java)

    /**
     * Leaving only shows the warning; confirmLeave sends the request.
     */
    fun leave() = view.showLeaveGroupWarning()

    fun confirmLeave() = run(LeaveGroupService::class.java)

    fun onPause() = subscriptions.clear()

    fun handleBackPressed() = false
}
