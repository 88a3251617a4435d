/*
 * Declares what ArticleCommentsFragmentPresenter can ask of its screen, which
 * ArticleCommentsActivity implements. The presenter may call showRefreshing from a background
 * thread, so an implementation must move that work onto the main thread itself.
 */
package uk.co.valroro.activity.comments

import android.view.View
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments

/** The article comments list as its presenter sees it. */
interface IArticleCommentsFragmentView {
    fun showComments(comments: Comments)
    fun hideRefreshing()
    fun setBusy(busy: Boolean)
    fun showUserContent(comment: Comment?)
    fun showCommentOptions(comment: Comment?, row: View?)
    fun showNewCommentProgress()
    fun canRefresh(): Boolean
    fun showRefreshing()
    fun openOwnProfile()
    fun openProfile(userId: Long)
    fun setMoreCommentsVisible(visible: Boolean)
    fun showError()
}
