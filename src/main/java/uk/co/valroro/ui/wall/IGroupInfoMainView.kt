/*
 * The screen that GroupInfoMainPresenter drives: the membership buttons, a loading button, the
 * texts, the leave warning, and navigation after joining.
 */
package uk.co.valroro.ui.wall

import uk.co.valroro.model.Group

interface IGroupInfoMainView {
    fun showJoinButton()
    fun showRequestToJoinButton()
    fun showCancelRequestButton()
    fun showLeaveGroupButton()
    fun showLoadingButton()
    fun hideAllButtons()
    fun setDescription(text: String?)
    fun showGroupExtraInfo(extraInfo: String?)
    fun showLeaveGroupWarning()
    fun showGroupPosts()
    fun showLanding()
    fun goBack()
    fun refreshMembers(group: Group)
}
