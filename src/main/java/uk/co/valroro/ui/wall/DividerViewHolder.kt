/*
 * Holds a divider row's title view, looked up once so binding does not search for it again.
 */
package uk.co.valroro.ui.wall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import uk.co.valroro.autismplanhub.R

class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
}
