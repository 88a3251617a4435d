/*
 * Shows a group's pending join requests and its members as one RecyclerView list, each section
 * under a title row. ParticipantWrapper tags each participant with a RowType and gives each title
 * row a fixed negative id. getItemViewType reuses those ids as view types, so title rows,
 * participant rows and footer rows get different holders. Request rows show approve and decline
 * buttons that switch to a progress view and call the listener. onMemberApproved and
 * onMemberDeclined then remove the row by user id.
 */
package uk.co.valroro.ui.wall

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.valroro.adapter.ItemListAdapter
import uk.co.valroro.adapter.FooterViewHolder
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.model.Participant
import uk.co.valroro.model.WithId

class GroupInfoMembersFragmentAdapter : ItemListAdapter<GroupInfoMembersFragmentAdapter.ParticipantWrapper>() {
    interface OnRequestResponded {
        fun onResponse(participant: Participant, accepted: Boolean)
    }

    /**
     * Set only through setOnRequestRespondedListener; while it is null, a tap on approve or
     * decline only shows the progress view.
     */
    private var onRequestResponded: OnRequestResponded? = null

    companion object {
        /**
         * These ids double as view types in getItemViewType, so they must differ from each other
         * and from the footer type -1000.
         */
        val MEMBERS_DIVIDER_ID = -1002
        val REQUESTS_DIVIDER_ID = -1003
    }

    fun setOnRequestRespondedListener(onRequestResponded: OnRequestResponded) {
        this.onRequestResponded = onRequestResponded
    }

    /**
     * Adds the REQUESTS TO JOIN title only for a non-empty list, so an empty list yields no title
     * row at all.
     */
    fun setRequests(requests: List<Participant>) {
        val rows = ArrayList<ParticipantWrapper>()
        if (requests.isNotEmpty()) {
            rows.add(ParticipantWrapper(null, RowType.REQUEST_HEADER, "REQUESTS TO JOIN"))
        }
        requests.forEach {
            rows.add(ParticipantWrapper(it, RowType.REQUEST))
        }
        replaceItems(rows)
    }

    /**
     * Adds no title row and relies on setRequests having added one for the first page.
     */
    fun addRequests(requests: List<Participant>) {
        val rows = ArrayList<ParticipantWrapper>()
        requests.forEach {
            rows.add(ParticipantWrapper(it, RowType.REQUEST))
        }
        appendItems(rows)
    }

    fun hasMembers(): Boolean {
        items.forEach {
            if (it.rowType == RowType.MEMBER) {
                return true
            }
        }
        return false
    }

    fun addMembers(members: List<Participant>) {
        val rows = ArrayList<ParticipantWrapper>()
        // Checking hasMembers means only the first non-empty batch gets the MEMBERS title, so
        // appended pages add no second title.
        if (!hasMembers() && members.isNotEmpty()) {
            rows.add(ParticipantWrapper(null, RowType.MEMBERS_HEADER, "MEMBERS"))
        }
        members.forEach {
            rows.add(ParticipantWrapper(it, RowType.MEMBER))
        }
        appendItems(rows)
    }

    /**
     * Removes member rows and their title but keeps request rows, so the next addMembers adds a
     * fresh MEMBERS title.
     */
    fun clearMembers() {
        val filteredRows = ArrayList<ParticipantWrapper>()
        items.forEach {
            if (it.rowType == RowType.MEMBER ||
                    it.rowType == RowType.MEMBERS_HEADER) {
                filteredRows.add(it)
            }
        }
        items.removeAll(filteredRows)
        notifyDataSetChanged()
    }

    /**
     * Removes the matching row whatever its type, member or request, while onMemberDeclined
     * removes only REQUEST rows.
     */
    fun onMemberApproved(userId: Long) {
        val row = findItem(userId)
        if (row != null) {
            removeItem(row)
        }
    }

    fun onMemberDeclined(userId: Long) {
        val row = findItem(userId)
        if (row?.rowType == RowType.REQUEST) {
            removeItemAt(items.indexOf(row))
        }
    }

    /**
     * Returns the first row whose id matches. Participant ids and title ids are compared in the
     * same space.
     */
    private fun findItem(userId: Long): ParticipantWrapper? {
        var row: ParticipantWrapper? = null
        for (item in items) {
            if (item.id == userId) {
                row = item
                break
            }
        }
        return row
    }

    /**
     * Only a base type of 0 is refined. For example, a MEMBERS_HEADER row has id -1002, so its
     * view type becomes -1002.
     */
    override fun getItemViewType(position: Int): Int {
        var t = super.getItemViewType(position)
        if (t == 0) {
            val row = items[position]
            if (row.isDivider()) {
                t = row.id.toInt()
            }
        }
        return t
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            -1000 -> {
                val view = inflater.inflate(R.layout.list_footer, null, false)
                FooterViewHolder(view)
            }

            MEMBERS_DIVIDER_ID, REQUESTS_DIVIDER_ID -> {
                val view = inflater.inflate(R.layout.group_item_member_divider, null, false)
                DividerViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.group_info_member_item_extended, null, false)
                GroupMembersViewholder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows have nothing to bind and may have no entry in items to read.
        if (getItemViewType(position) == -1000) {
            // no op
            return
        }

        val row = items[position]
        if (row.isDivider()) {
            val vh = holder as DividerViewHolder
            vh.title.text = row.dividerTitle
        } else {
            super.onBindViewHolder(holder, position)
            val vh = holder as GroupMembersViewholder
            vh.nameText.text = row.participant?.displayName
            // The !! on the id means every non-title row must carry a participant.
            ImageLoader.loadAvatar(items[position].participant?.avatar, vh.avatar, items[position].participant?.id!!)

            if (row.isRequest()) {
                vh.requestButtons.visibility = View.VISIBLE
            } else {
                vh.requestButtons.visibility = View.GONE
            }

            // Holders are recycled, so this resets any progress view left over from a row that was
            // bound earlier.
            toggleProgress(vh, false)
            // Progress stays visible until the row is bound again or removed by onMemberApproved
            // or onMemberDeclined.
            vh.approveButton.setOnClickListener { _ ->
                toggleProgress(vh, true)
                onRequestResponded?.onResponse(row.participant!!, true)
            }
            vh.declineButton.setOnClickListener { _ ->
                toggleProgress(vh, true)
                onRequestResponded?.onResponse(row.participant!!, false)
            }
        }
    }

    class ParticipantWrapper(var participant: Participant?, var rowType: RowType, val dividerTitle: String = "") : WithId {
        fun isDivider() = rowType == RowType.REQUEST_HEADER || rowType == RowType.MEMBERS_HEADER

        fun isRequest() = rowType == RowType.REQUEST

        /**
         * A participant's own id comes first. Title rows get their fixed negative id, and a row
         * with neither gets 0.
         */
        override val id: Long
            get() {
                if (participant != null) {
                    return participant!!.id
                }
                if (rowType == RowType.MEMBERS_HEADER) {
                    return MEMBERS_DIVIDER_ID.toLong()
                }
                if (rowType == RowType.REQUEST_HEADER) {
                    return REQUESTS_DIVIDER_ID.toLong()
                }
                return 0
            }
    }

    enum class RowType {
        REQUEST,
        MEMBER,
        REQUEST_HEADER,
        MEMBERS_HEADER
    }
}
