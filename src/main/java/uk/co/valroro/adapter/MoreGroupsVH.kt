/*
 * Binds a row whose text button opens the hashtag search through NavigationHandler, but only when
 * the row's context is a FragmentActivity.
 */
package uk.co.valroro.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.onClick
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.helpers.NavigationHandler

class MoreGroupsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind() {
        //show more groups button
        val btnMoreGroups = itemView.findViewById<TextView>(R.id.item_group_more_groups_txt)
        // With any other context type the click does nothing, because NavigationHandler is built
        // only from a FragmentActivity here.
        btnMoreGroups.onClick { itemView.context.let { if (it is FragmentActivity) NavigationHandler(it).startSearchHashtag() } }
    }
}
