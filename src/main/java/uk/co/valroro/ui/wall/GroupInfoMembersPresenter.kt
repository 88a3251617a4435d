/*
 * Fills the avatar strip. refresh subscribes to the members service once. It asks the service to
 * load only when the service's current parameters differ from this group's key, so repeated
 * refreshes for the same group do not reload. onPause ends the subscription, and the next refresh
 * makes a new one. Errors are ignored.
 */
package uk.co.valroro.ui.wall

import rx.Subscription
import uk.co.valroro.api.ApiClient
import uk.co.valroro.api.service.GroupMembersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Group

/**
 * The strip of member avatars: the first page of members, at most MAX shown; when there are more,
 * the last one shown is the way to the full list. Uses its own members service, so the member list
 * screen's paging does not reach it.
 */
class GroupInfoMembersPresenter(private val view: IGroupInfoMembersView) {

    private val service by lazy { GroupMembersService(DiscipleApplication.getComponent().get(ApiClient::class.java)) }
    private var subscription: Subscription? = null
    private var group: Group? = null

    fun setGroup(group: Group?) {
        this.group = group
    }

    fun refresh() {
        if (subscription == null) {
            subscription = service.asObservable().subscribe({ response ->
                val members = response.users.orEmpty()
                view.clearMembers()
                // With MAX 6 and 9 members, six are added and only the sixth is marked as last;
                // with exactly 6 members, none is marked.
                members.take(MAX).forEachIndexed { i, p -> view.addMember(p, i == MAX - 1 && members.size > MAX) }
                // A see-all entry follows whenever there is at least one member.
                if (members.isNotEmpty()) view.addSeeAll()
                view.setMembersVisibility(members.isNotEmpty())
            }, {})
        }
        if (service.currentParams != group?.key) loadMembers()
    }

    fun loadMembers() {
        val key = group?.key ?: return
        service.update(key)
    }

    fun onPause() {
        subscription?.unsubscribe()
        subscription = null
    }

    companion object {
        const val MAX = 6
    }
}
