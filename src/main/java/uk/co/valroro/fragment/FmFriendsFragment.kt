/*
 * Lists the user's friends with one Message action per row. While the fragment is resumed it
 * subscribes to the friends service, whose emissions replace the list and hide the progress, then
 * refresh asks the service to update. A row tap opens the friend's profile, and Message opens a
 * chat with that single participant.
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
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.LeftIconMode

/** The user's friends: a tap opens the profile, "Message" the conversation. */
class FmFriendsFragment : BaseListFragment() {

    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var apiHelper: ApiHelper
    @Inject lateinit var createConversationService: CreateConversationService

    private lateinit var adapter: ParticipantAdapter

    override fun getLayoutId() = R.layout.fragment_events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        adapter = ParticipantAdapter(getString(R.string.c_message))
        adapter.setListener(ItemListAdapter.ItemClickListener<Participant> {
            NavigationHandler(activity!!).startFmProfile(it.id, LeftIconMode.BACK)
        })
        // The boolean is ignored because Message is the only action; the chat is opened with a
        // one-element id list.
        adapter.onAction = { participant, _ -> ChatHelper(createConversationService).openChat(activity!!, listOf(participant.id)) }
        recyclerView.adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        subscribe(friendsService.asObservable(), Action1 { friends ->
            adapter.replaceItems(ArrayList(friends))
            setProgressVisible(false)
        })
        // Subscribing first means the result of the update started here reaches the list.
        refresh()
    }

    override fun refresh() {
        super.refresh()
        friendsService.update()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscribe in onResume, so each resumed period has exactly one live
        // friends subscription.
        unsubscribeAll()
    }
}
