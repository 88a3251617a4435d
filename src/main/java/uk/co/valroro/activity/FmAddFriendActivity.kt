/*
 * Runs a people search on the text typed into the search screen and shows the matches in a
 * ParticipantAdapter list. Tapping a person opens their profile with a back icon. Each row's
 * action either sends a friend request or opens a chat with that person. Each search result
 * replaces the whole list. Replies from the friend-request service show only as short toasts, for
 * success or error.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.widget.Toast
import javax.inject.Inject
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.SearchPeopleService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.LeftIconMode

/** Finds people by name; each can be asked to be a friend or sent a message. */
class FmAddFriendActivity : SearchActivity() {

    @Inject lateinit var searchPeopleService: SearchPeopleService
    @Inject lateinit var createConversationService: CreateConversationService
    @Inject lateinit var sendFriendRequestService: SendFriendRequestService

    private lateinit var adapter: ParticipantAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected services are already set when the
        // base-class setup runs.
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        searchPeopleService.clearCache()
        adapter = ParticipantAdapter(getString(R.string.c_add_friend), getString(R.string.c_message))
        adapter.setListener(ItemListAdapter.ItemClickListener<Participant> { navigationHandler.startFmProfile(it.id, LeftIconMode.BACK) })
        // The second argument picks the action: true sends a friend request for the participant's
        // id, and false opens a chat with just that one participant.
        adapter.onAction = { participant, add ->
            if (add) sendFriendRequestService.update(participant.id)
            else ChatHelper(createConversationService).openChat(this, listOf(participant.id))
        }
        getRecyclerView()?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Each result is copied into a new ArrayList and replaces everything shown, so the list
        // holds only the latest search.
        subscribeToService(searchPeopleService) { people -> adapter.replaceItems(ArrayList(people)) }
        // The friend-request cache is cleared on every resume, before the success subscription is
        // made.
        sendFriendRequestService.clearCache()
        subscribeToService(sendFriendRequestService) { toast(R.string.c_friend_request_sent) }
        subscribe(sendFriendRequestService.errorObservable()) { toast(R.string.error_generic) }
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun newQuery(query: String?) {
        // A null or blank query, such as three spaces, empties the list without searching. Any
        // other query is passed on as typed, untrimmed.
        if (query.isNullOrBlank()) adapter.clear() else searchPeopleService.update(query)
    }

    override fun getLayoutId() = R.layout.activity_search_main
}
