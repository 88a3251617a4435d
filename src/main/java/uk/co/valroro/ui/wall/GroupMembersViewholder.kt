/*
 * Looks up a member row's views once, so an adapter can bind the name and avatar and show or hide
 * the request buttons and progress view without searching again. Each id must exist in the
 * inflated row layout.
 */
package uk.co.valroro.ui.wall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.autismplanhub.R

/** A member row (group_info_member_item_extended), with approve and decline for join requests. */
class GroupMembersViewholder(v: View) : RecyclerView.ViewHolder(v) {
    val nameText: TextView = v.findViewById(R.id.group_member_name)
    val avatar: ImageView = v.findViewById(R.id.group_member_avatar)
    val requestButtons: View = v.findViewById(R.id.group_member_request_buttons)
    val approveButton: View = v.findViewById(R.id.group_member_approve)
    val declineButton: View = v.findViewById(R.id.group_member_decline)
    val progress: View = v.findViewById(R.id.group_member_progress)
}
