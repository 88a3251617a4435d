/*
 * Binds Participant items into GroupMembersViewholder rows and reports button taps through
 * onAction, with the participant and which button was hit. The labels are fixed at construction,
 * so every row shows the same buttons.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.ApiHelper
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.wall.GroupMembersViewholder

/** People as rows (avatar and name) with up to two action buttons, labelled primary and secondary. */
class ParticipantAdapter(private val primary: String? = null, private val secondary: String? = null) : ItemListAdapter<Participant>() {

    @Inject lateinit var conversationService: CreateConversationService
    @Inject lateinit var helper: ApiHelper

    /** A button tap: the row's participant, and whether it was the primary button. */
    var onAction: ((Participant, Boolean) -> Unit)? = null

    /**
     * Runs during construction, so the injected lateinit fields are set before any bind.
     */
    init {
        DiscipleApplication.getComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            GroupMembersViewholder(LayoutInflater.from(parent.context).inflate(R.layout.group_info_member_item_extended, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val h = holder as GroupMembersViewholder
        val participant = items[position]
        h.nameText.text = participant.displayName
        ImageLoader.loadAvatar(participant.avatar, h.avatar, participant.id)
        // Whether the button container shows depends on primary alone, so an adapter built with
        // only a secondary label hides both buttons.
        h.requestButtons.visibility = if (primary != null) View.VISIBLE else View.GONE
        bindButton(h.approveButton as TextView, primary, participant, true)
        bindButton(h.declineButton as TextView, secondary, participant, false)
    }

    /**
     * A null label hides the button. The click listener is replaced on every bind, so a recycled
     * row reports the participant it now shows. onAction is read at tap time, so it may be set
     * after binding; while it is null, taps do nothing.
     */
    private fun bindButton(button: TextView, label: String?, participant: Participant, isPrimary: Boolean) {
        button.visibility = if (label != null) View.VISIBLE else View.GONE
        button.text = label
        button.setOnClickListener { onAction?.invoke(participant, isPrimary) }
    }
}
