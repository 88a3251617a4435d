/*
 * Lists the user's friends and, on a tap, opens a chat with the chosen friend through ChatHelper
 * and the conversation-creation service. The friend list is requested again on every resume, and
 * each reply replaces the whole list.
 */
package uk.co.valroro.activity

import android.os.Bundle
import javax.inject.Inject
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseRecyclerActivity

/** Picks a friend to write to, and opens the conversation with them. */
class FmNewMessageActivity : BaseRecyclerActivity() {

    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var createConversationService: CreateConversationService

    private val adapter = ParticipantAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        adapter.setListener(ItemListAdapter.ItemClickListener<Participant> {
            // The chat always has exactly one other participant: the friend who was tapped.
            ChatHelper(createConversationService).openChat(this, listOf(it.id))
        })
        getRecyclerView()?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The friend list is copied into a new ArrayList, so the adapter gets its own list rather
        // than the reply's.
        subscribeToService(friendsService) { friends -> adapter.replaceItems(ArrayList(friends)) }
        friendsService.update()
    }

    override fun setupActionBar() {
        actionBarConfig = ActionBarConfig.titled(getString(R.string.c_new_message))
    }

    override fun getLayoutId() = R.layout.fragment_group_info_members
}
