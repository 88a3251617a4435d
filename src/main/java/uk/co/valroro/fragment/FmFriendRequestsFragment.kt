/*
 * Lists incoming friend requests, each with two answer buttons. While the fragment is resumed it
 * subscribes to the request list and to the accept and ignore services. Pressing a button calls
 * the matching service's update with the participant id, and each answer that is emitted reloads
 * the list and updates the startup service. A row tap opens the requester's profile, and onPause
 * drops every subscription until the next onResume.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.service.AcceptFriendRequestService
import uk.co.valroro.api.service.FriendRequestsService
import uk.co.valroro.api.service.IgnoreFriendRequestService
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.messaging.FmNotificationCountSubject
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.LeftIconMode

/**
 * People asking to be the user's friend, each with Accept and Ignore. An answer reloads the requests
 * and the startup counts, which the badges follow.
 */
class FmFriendRequestsFragment : BaseListFragment() {

    @Inject lateinit var apiHelper: ApiHelper
    @Inject lateinit var friendRequestsService: FriendRequestsService
    @Inject lateinit var acceptFriendRequestService: AcceptFriendRequestService
    @Inject lateinit var ignoreFriendRequestService: IgnoreFriendRequestService
    @Inject lateinit var fmNotificationCountSubject: FmNotificationCountSubject
    @Inject lateinit var chatHelper: ChatHelper
    @Inject lateinit var startupService: StartupService

    private lateinit var adapter: ParticipantAdapter

    override fun getLayoutId() = R.layout.fragment_events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        adapter = ParticipantAdapter(getString(R.string.c_accept), getString(R.string.c_ignore))
        adapter.setListener(ItemListAdapter.ItemClickListener<Participant> {
            NavigationHandler(activity!!).startFmProfile(it.id, LeftIconMode.BACK)
        })
        // The boolean picks the service: true accepts and false ignores. Both services receive
        // only the participant id.
        adapter.onAction = { participant, accept ->
            if (accept) acceptFriendRequestService.update(participant.id) else ignoreFriendRequestService.update(participant.id)
        }
        recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        // Each emission replaces the whole list with a new ArrayList copy and hides the progress
        // bar that refresh showed.
        subscribe(friendRequestsService.asObservable(), Action1 { requests ->
            adapter.replaceItems(ArrayList(requests))
            setProgressVisible(false)
        })
        acceptFriendRequestService.clearCache()
        ignoreFriendRequestService.clearCache()
        subscribe(acceptFriendRequestService.asObservable(), Action1 { answered() })
        subscribe(ignoreFriendRequestService.asObservable(), Action1 { answered() })
        // This runs after the subscriptions are in place, so the result of the update it starts
        // reaches them.
        refresh()
    }

    /**
     * Shared by accept and ignore. Any answer shows progress again, reloads the requests and asks
     * the startup service to update.
     */
    private fun answered() {
        refresh()
        startupService.update()
    }

    override fun refresh() {
        super.refresh()
        // super.refresh shows the progress first; the list subscription hides it when the new
        // requests arrive.
        friendRequestsService.update()
    }

    override fun onPause() {
        super.onPause()
        // Drops the list and answer subscriptions, so no callbacks arrive while paused; onResume
        // creates them again.
        unsubscribeAll()
    }
}
