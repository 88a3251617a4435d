/*
 * Lists groups followed by one extra row when suggestions exist, telling the two apart by
 * position. Setters replace the groups, the suggestion flag and the unread counts and redraw the
 * whole list. The counts are looked up by group key at bind time, so a new count map changes
 * badges without reloading groups.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.NotificationCountData
import uk.co.valroro.ui.article.StringProvider

/** The user's groups, each with its unread-posts badge, and a "more groups" row when there are suggestions. */
class GroupsAdapter(private val strings: StringProvider, private val listener: GroupListener, private var counts: NotificationCountData?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface GroupListener {
        fun onGroupSelected(group: Group)
    }

    private val groups = ArrayList<Group>()
    private var hasSuggestedGroups = false

    fun updateGroups(list: List<Group>) {
        groups.clear()
        // Copied into the adapter's own list, so later changes to the caller's list do not show.
        groups.addAll(list)
        notifyDataSetChanged()
    }

    fun setHasSuggestedGroups(has: Boolean) {
        hasSuggestedGroups = has
        notifyDataSetChanged()
    }

    fun updateNotificationCounts(data: NotificationCountData?) {
        counts = data
        notifyDataSetChanged()
    }

    /**
     * Example: three groups with suggestions give 4 rows, and position 3 is the "more groups" row.
     */
    override fun getItemCount() = groups.size + if (hasSuggestedGroups) 1 else 0

    /**
     * Any position past the groups is the extra row, which only exists when hasSuggestedGroups is
     * true.
     */
    override fun getItemViewType(position: Int) = if (position < groups.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) GroupViewHolder(inflater.inflate(R.layout.item_group, parent, false))
        else MoreGroupsVH(inflater.inflate(R.layout.item_group_more, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            val group = groups[position]
            // Missing counts, a missing key or zero all count as no unread posts, and the holder
            // then gets null instead of badge text.
            val unread = counts?.unreadPostsData?.get(group.key) ?: 0
            holder.bind(group, if (unread > 0) strings.getQuantityString(R.plurals.c_new_posts, unread) else null, listener)
        } else {
            (holder as MoreGroupsVH).bind()
        }
    }
}
