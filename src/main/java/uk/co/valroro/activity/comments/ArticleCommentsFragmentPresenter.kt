/*
 * Connects a comments view to a paged comment-list service and a comment-delete service, turning
 * their results, errors and busy signals into view calls. onResume must run before replies can
 * reach the view, since it subscribes the success, error and busy actions through BasePresenter.
 * Refreshes and page loads go out through the list service, and each successful reply comes back
 * through serviceCommentsSuccess, which also sets whether the more-comments header shows. The
 * updating and creatingNew fields carry state from a request to its reply.
 */
package uk.co.valroro.activity.comments

import android.view.View
import retrofit.client.Response
import rx.functions.Action1
import uk.co.valroro.adapter.CommentArrayAdapter
import uk.co.valroro.api.CommentType
import uk.co.valroro.api.request.ListCommentsParams
import uk.co.valroro.api.service.DeleteCommentService
import uk.co.valroro.api.service.ListCommentsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments
import uk.co.valroro.ui.base.BasePresenter
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.timerTask

class ArticleCommentsFragmentPresenter(val view: IArticleCommentsFragmentView) : BasePresenter(), CommentArrayAdapter.CommentInteractionListener {
    @Inject
    lateinit var articleCommentsService: ListCommentsService
    @Inject
    lateinit var userHelper: UserHelper
    @Inject
    lateinit var deleteCommentService: DeleteCommentService
    /**
     * Sent with each refresh request; it stays 0 until a caller sets it.
     */
    var articleAssetId: Long = 0
    /**
     * Non-null while a refresh or page load is in flight; a success or an error resets it to null.
     */
    private var updating: UpdateAction? = null
    /**
     * True from a delayed post-comment refresh until its reply, so that only that success hides
     * the refresh spinner.
     */
    private var creatingNew: Boolean = false
    /**
     * Last header visibility sent to the view, so unchanged values can be skipped.
     */
    private var headerVisible: Boolean = false

    var serviceCommentsSuccess: Action1<Comments> = object : Action1<Comments> {

        override fun call(comments: Comments) {
            onSuccess(comments)
        }

        private fun onSuccess(comments: Comments) {
            view.showComments(comments)
            if (creatingNew) {
                view.hideRefreshing()
                creatingNew = false
            }
            // hasNextPage decides whether older comments can still be loaded.
            setMoreCommentsVisibility(articleCommentsService.hasNextPage())
            updating = null
        }
    }

    var serviceCommentsError: Action1<Throwable> = Action1<Throwable> {
        // Clearing the refresh spinner and updating lets the user try again.
        creatingNew = false
        updating = null
        view.hideRefreshing()
        view.showError()
    }

    var serviceCommentsBusy: Action1<Boolean> = object : Action1<Boolean> {

        override fun call(b: Boolean) {
            onBusy(b)
        }

        private fun onBusy(b: Boolean) {
            view.setBusy(b)
        }
    }

    override fun onViewMedia(comment: Comment?) {
        view.showUserContent(comment)
    }

    override fun onElse(comment: Comment?, row: View?) {
        view.showCommentOptions(comment, row)
    }

    fun onResume() {
        subscribe(articleCommentsService, serviceCommentsSuccess, serviceCommentsError)
        subscribe(articleCommentsService.busy(), serviceCommentsBusy)
        subscribe(deleteCommentService, deleteCommentServiceSuccess, deleteCommentServiceError)
    }

    fun onNewCommentPosted(refreshNow: Boolean) {
        if (refreshNow) {
            creatingNew = true
            view.showNewCommentProgress()
            // The task runs on the Timer's own thread after 5000 ms; if canRefresh is false then,
            // no request goes out and creatingNew stays true.
            Timer().schedule(timerTask { onSwipeRefresh() }, MIN_COMMENT_REFRESH_WAIT_TIME)
        } else {
            view.showNewCommentProgress()
        }
    }

    fun onSwipeRefresh() {
        if (view.canRefresh()) {
            view.showRefreshing()
            updating = UpdateAction.PULL_TO_REFRESH
            articleCommentsService.update(ListCommentsParams(articleAssetId, CommentType.files))
        }
    }

    override fun onLaunchProfile(authorId: Long) {
        // The !! throws if userHelper has no current user.
        val user = userHelper.user!!
        if (user.id == authorId) {
            view.openOwnProfile()
        } else {
            view.openProfile(authorId)
        }
    }

    fun onShowPreviousComments() {
        // Allows only one load at a time; updating stays set until a response or an error clears
        // it.
        if (updating == null) {
            updating = UpdateAction.LOAD_MORE
            articleCommentsService.nextPage()
        }
    }

    fun setMoreCommentsVisibility(visible: Boolean) {
        // Only changes are sent, except a hidden header is re-sent each time: with headerVisible
        // false, two calls with false both call setMoreCommentsVisible(false), while two calls
        // with true send it once.
        if (headerVisible != visible) {
            headerVisible = visible
            view.setMoreCommentsVisible(visible)
        } else if (!headerVisible && !visible) {
            view.setMoreCommentsVisible(false)
        }
    }

    var deleteCommentServiceError: Action1<Throwable> = Action1<Throwable> {
        e: Throwable -> Logger.logError(e)
    }

    var deleteCommentServiceSuccess: Action1<Response> = object : Action1<Response> {

        override fun call(response: Response) {
            onDeleteSuccess(response)
        }

        private fun onDeleteSuccess(response: Response) {
            // Reloads the list after a delete, but only if the view's canRefresh allows it.
            onSwipeRefresh()
        }
    }

    private enum class UpdateAction {
        PULL_TO_REFRESH,
        LOAD_MORE
    }

    companion object {
        /**
         * In milliseconds, the unit Timer.schedule takes.
         */
        val MIN_COMMENT_REFRESH_WAIT_TIME: Long = 5000
    }

    init {
        // Fills the lateinit services; calling any of them before this runs would throw.
        DiscipleApplication.component.inject(this)
    }
}
