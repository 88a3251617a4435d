/*
 * Binds messages to ConversationAdapter's row holder with the author name over the text. Each row
 * is aligned by comparing its author id with the current user's.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.model.Message

/** A conversation's messages: the author over the text, the user's own on the right. */
class MessageAdapter : ItemListAdapter<Message>() {

    @Inject lateinit var userHelper: UserHelper

    init {
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ConversationAdapter.RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fm_row, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val message = items[position]
        val h = holder as ConversationAdapter.RowHolder
        // A message without an author shows no name.
        h.title.text = message.author?.displayName
        h.text.text = message.text
        // The alignment is set on every bind, so a recycled row takes the side of its new message.
        val own = message.author?.id == userHelper.getUser()?.id
        (h.itemView as LinearLayout).gravity = if (own) Gravity.END else Gravity.START
    }
}
