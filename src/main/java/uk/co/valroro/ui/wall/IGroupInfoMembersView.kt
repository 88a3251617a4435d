/*
 * The avatar strip that GroupInfoMembersPresenter fills: cleared first, then members added, then a
 * see-all entry.
 */
package uk.co.valroro.ui.wall

import uk.co.valroro.model.Participant

interface IGroupInfoMembersView {
    fun setMembersVisibility(visible: Boolean)
    fun addMember(participant: Participant?, isLastItem: Boolean)
    fun addSeeAll()
    fun clearMembers()
}
