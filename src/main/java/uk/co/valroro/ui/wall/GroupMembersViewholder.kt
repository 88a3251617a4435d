package uk.co.valroro.ui.wall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.autismplanhub.R

class GroupMembersViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(R.id.group_member_name)
    val avatar: ImageView = itemView.findViewById(R.id.group_member_avatar)
    val requestButtons: View = itemView.findViewById(R.id.group_member_request_buttons)
    val approveButton: View = itemView.findViewById(R.id.group_member_approve)
    val declineButton: View = itemView.findViewById(R.id.group_member_decline)
    val progress: View = itemView.findViewById(R.id.group_member_progress)
}
