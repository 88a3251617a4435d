/*
 * Shows a conversation's participants, taken from the launching intent as built by createBundle,
 * without the signed-in user. Each row's buttons go through services: message opens a chat with
 * that one person through ChatHelper, and add friend sends a request that shows a toast on success
 * or failure. When the intent marks the conversation as leavable, a Leave menu item calls the
 * leave service. Its result returns the user to the messages tab and closes this screen.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import javax.inject.Inject
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.LeaveConversationService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.messaging.ChatHelper
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseRecyclerActivity
import uk.co.valroro.ui.base.LeftIconMode

/** The other people in a conversation (message or befriend each one), and leaving it where allowed. */
class ConversationDetailActivity : BaseRecyclerActivity() {

    @Inject lateinit var apiHelper: ApiHelper
    @Inject lateinit var createConversationService: CreateConversationService
    @Inject lateinit var sendFriendRequestService: SendFriendRequestService
    @Inject lateinit var leaveConversationService: LeaveConversationService

    private lateinit var adapter: ParticipantAdapter
    private var conversationId = 0L
    private var isLeavable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // This screen injects its fields before super.onCreate, while the base class injects its
        // own fields after.
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        conversationId = intent.getLongExtra(ARG_CONVERSATION_ID, 0)
        isLeavable = intent.getBooleanExtra(ARG_LEAVABLE, false)
        val me = userHelper.user?.id
        // A missing participants extra gives an empty list rather than a crash.
        val others = intent.getParcelableArrayListExtra<Participant>(ARG_PARTICIPANTS).orEmpty().filter { it.id != me }
        adapter = ParticipantAdapter(getString(R.string.c_message), getString(R.string.c_add_friend))
        // Tapping a row opens that person's profile with a back icon; the row's buttons go to
        // onAction below.
        adapter.setListener(ItemListAdapter.ItemClickListener<Participant> { navigationHandler.startFmProfile(it.id, LeftIconMode.BACK) })
        adapter.onAction = { participant, message ->
            if (message) ChatHelper(createConversationService).openChat(this, listOf(participant.id))
            else sendFriendRequestService.update(participant.id)
        }
        adapter.replaceItems(ArrayList(others))
        getRecyclerView()?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Each service's cache is cleared before subscribing, so the new subscriber is not handed
        // a result kept from earlier.
        sendFriendRequestService.clearCache()
        subscribeToService(sendFriendRequestService) { toast(R.string.c_friend_request_sent) }
        subscribe(sendFriendRequestService.errorObservable()) { toast(R.string.error_generic) }
        leaveConversationService.clearCache()
        subscribeToService(leaveConversationService) {
            navigationHandler.startFmPagerActivity(TAB_MESSAGES, true)
            finish()
        }
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun setupActionBar() {
        actionBarConfig = ActionBarConfig.titled(getString(R.string.c_details))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The string resource id doubles as the menu item id, which onOptionsItemSelected matches.
        if (isLeavable) menu.add(0, R.string.c_leave, 0, R.string.c_leave)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.string.c_leave) return super.onOptionsItemSelected(item)
        // Only starts the request; navigation happens in the onResume subscriber when the result
        // arrives.
        leaveConversationService.update(conversationId)
        return true
    }

    override fun getLayoutId() = R.layout.fragment_group_info_members

    companion object {
        const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        const val ARG_LEAVABLE = "ARG_LEAVABLE"
        const val ARG_PARTICIPANTS = "ARG_PARTICIPANTS"
        const val TAB_MESSAGES = 1

        fun createBundle(conversationId: Long, isLeavable: Boolean, participants: ArrayList<Participant>) = Bundle().apply {
            putLong(ARG_CONVERSATION_ID, conversationId)
            putBoolean(ARG_LEAVABLE, isLeavable)
            putParcelableArrayList(ARG_PARTICIPANTS, participants)
        }
    }
}
