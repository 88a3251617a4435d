/*
 * Binds conversations to the shared title-over-text row. ChatHelper builds the title from the
 * conversation and the user's id, and ChatStorage's unread state sets the title's weight.
 * MessageAdapter reuses the row holder.
 */
package uk.co.valroro.adapter

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.application.ChatStorage
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.data.ChatHelper
import uk.co.valroro.model.Conversation

/** Conversations: the other participants and the newest message, in bold while unread. */
class ConversationAdapter(private val myId: Long?) : ItemListAdapter<Conversation>() {

    /**
     * Filled by the component's inject call in init, so it is ready before any bind.
     */
    @Inject lateinit var chatStorage: ChatStorage
    private val chatHelper = ChatHelper()

    init {
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fm_row, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val conversation = items[position]
        val h = holder as RowHolder
        // myId may be null and is passed on to ChatHelper as it is.
        h.title.text = chatHelper.title(conversation, myId)
        // A conversation without a last message shows no text.
        h.text.text = conversation.lastMessage?.text
        // The weight is set on every bind, so a recycled row never keeps a bold title from another
        // conversation.
        h.title.setTypeface(null, if (chatStorage.isUnread(conversation)) Typeface.BOLD else Typeface.NORMAL)
    }

    /** A row of item_fm_row: a title over a text. */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.fm_row_title)
        val text: TextView = view.findViewById(R.id.fm_row_text)
    }
}
