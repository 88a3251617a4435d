/*
 * Swaps a request row's approve and decline buttons for its progress view while a response is
 * pending, and back again.
 */
package uk.co.valroro.ui.wall

import android.view.View

internal fun toggleProgress(viewHolder: GroupMembersViewholder, visible: Boolean) {
    val progressVis = if (visible) View.VISIBLE else View.GONE
    val buttonsVis = if (visible) View.INVISIBLE else View.VISIBLE

    viewHolder.progress.visibility = progressVis
    viewHolder.approveButton.visibility = buttonsVis
    viewHolder.declineButton.visibility = buttonsVis
}
