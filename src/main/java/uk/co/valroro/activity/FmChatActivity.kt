/*
 * Shows and sends the messages of one conversation, whose id arrives in the extra that
 * createBundle writes. On each resume it subscribes to the conversation, message-list and
 * message-creation services and to the notifier's ticks, then asks for the conversation and its
 * messages. Every tick, and every message created here for this conversation, asks for the
 * messages again. Replies for other conversations are ignored by comparing their ids with
 * conversationId. The loaded conversation sets the action bar title and feeds the details menu
 * item.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.MessageAdapter
import uk.co.valroro.api.service.ConversationService
import uk.co.valroro.api.service.CreateMessageService
import uk.co.valroro.api.service.MessagesService
import uk.co.valroro.application.ChatStorage
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.data.ChatHelper
import uk.co.valroro.helpers.MessageNotifier
import uk.co.valroro.model.Conversation
import uk.co.valroro.model.Message
import uk.co.valroro.ui.base.ActionBarConfig
import uk.co.valroro.ui.base.BaseRecyclerActivity

/**
 * One conversation: its newest messages (newest at the bottom, looked for again every few seconds)
 * and a box to write. The menu opens the conversation's details.
 */
class FmChatActivity : BaseRecyclerActivity() {

    @Inject lateinit var conversationService: ConversationService
    @Inject lateinit var messagesService: MessagesService
    @Inject lateinit var createMessageService: CreateMessageService
    @Inject lateinit var chatStorage: ChatStorage
    @Inject lateinit var messageNotifier: MessageNotifier
    @Inject lateinit var chatHelper: ChatHelper

    private val adapter = MessageAdapter()
    /**
     * Zero when the intent carries no conversation id.
     */
    private var conversationId = 0L
    /**
     * Null until conversationService replies for this conversation. The title and the details item
     * wait on it.
     */
    private var conversation: Conversation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        DiscipleApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        conversationId = intent.getLongExtra(ARG_CONVERSATION_ID, 0)
        getRecyclerView()?.adapter = adapter
        val input = findViewById<EditText>(R.id.fm_chat_input)
        findViewById<View>(R.id.fm_chat_send).setOnClickListener {
            // Text is trimmed, so an all-space entry sends nothing. The box is cleared only when a
            // message is actually sent.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                createMessageService.update(Message(conversationId = conversationId, text = text))
                input.setText("")
            }
        }
    }

    /**
     * The third argument reverses the layout, so item 0 of the adapter sits at the bottom of the
     * screen.
     */
    override fun createLayoutManager() = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)

    override fun onResume() {
        super.onResume()
        subscribeToService(conversationService) {
            if (it.id == conversationId) {
                conversation = it
                setupActionBar()
            }
        }
        subscribeToService(messagesService) { messages ->
            if (messages.all { it.conversationId == conversationId }) {
                adapter.replaceItems(ArrayList(messages))
                // The first message, the one drawn at the bottom, gives the id passed to markRead
                // for this conversation.
                messages.firstOrNull()?.let { chatStorage.markRead(conversationId, it.id) }
            }
        }
        subscribeToService(createMessageService) { if (it.conversationId == conversationId) messagesService.update(conversationId) }
        subscribe(messageNotifier.ticks(), Action1 { messagesService.update(conversationId) })
        conversationService.update(conversationId)
        messagesService.update(conversationId)
    }

    override fun setupActionBar() {
        // The title stays empty until the conversation is loaded. chatHelper builds it from the
        // conversation and the current user's id, which may be null.
        actionBarConfig = ActionBarConfig.titled(conversation?.let { chatHelper.title(it, userHelper.user?.id) } ?: "")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The string resource id doubles as the menu item id, which onOptionsItemSelected matches.
        menu.add(0, R.string.c_details, 0, R.string.c_details)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val c = conversation
        // Before the conversation has loaded, the details item is passed to the base class.
        if (item.itemId != R.string.c_details || c == null) return super.onOptionsItemSelected(item)
        navigationHandler.startConversationDetailActivity(c.id, c.isLeavable, ArrayList(c.participants))
        return true
    }

    override fun getLayoutId() = R.layout.activity_fm_chat

    companion object {
        const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        fun createBundle(conversationId: Long) = Bundle().apply { putLong(ARG_CONVERSATION_ID, conversationId) }
    }
}
