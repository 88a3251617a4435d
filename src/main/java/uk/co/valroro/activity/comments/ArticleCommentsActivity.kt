/*
 * Acts as the view for ArticleCommentsFragmentPresenter. The activity wires the list, swipe
 * refresh and buttons to the presenter, and the presenter drives the display back through the
 * IArticleCommentsFragmentView methods. The article id from the intent is stored on the presenter,
 * where both sending and the new-comment filter read it. Sending and the options menu reuse static
 * helpers on CommentsActivity, with the files comment type. Presenter subscriptions start on
 * resume and are dropped on pause.
 */
package uk.co.valroro.activity.comments

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import rx.functions.Action1
import uk.co.valroro.activity.CommentsActivity
import uk.co.valroro.activity.GiphyActivity
import uk.co.valroro.adapter.CommentAdapter
import uk.co.valroro.api.CommentType
import uk.co.valroro.api.service.CreateCommentService
import uk.co.valroro.api.service.ReportCommentService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments
import uk.co.valroro.ui.base.BaseActivity

/** The comments of an article: read, write, report or delete, older ones on request. */
class ArticleCommentsActivity : BaseActivity(), IArticleCommentsFragmentView, CommentAdapter.CommentActionListener {

    private lateinit var presenter: ArticleCommentsFragmentPresenter
    private lateinit var adapter: CommentAdapter
    private val createCommentService by lazy { DiscipleApplication.getComponent().get(CreateCommentService::class.java) }
    private val reportCommentService by lazy { DiscipleApplication.getComponent().get(ReportCommentService::class.java) }
    /**
     * A getter, so the view is looked up again on each access.
     */
    private val swipe get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        // Hides the post area of the shared comments layout on this screen.
        findViewById<View>(R.id.comments_post).visibility = View.GONE
        presenter = ArticleCommentsFragmentPresenter(this)
        presenter.articleAssetId = intent.getLongExtra(ARG_ID, 0)
        adapter = CommentAdapter(this, this)
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        swipe.setOnRefreshListener { presenter.onSwipeRefresh() }
        findViewById<View>(R.id.more_comments).setOnClickListener { presenter.onShowPreviousComments() }
        findViewById<View>(R.id.comment_send).setOnClickListener { send(null) }
        findViewById<View>(R.id.comment_gif).setOnClickListener { GiphyActivity.pick(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked GIF is sent at once as a comment of its own; a null result sends nothing.
        GiphyActivity.picked(requestCode, resultCode, data)?.let { send(it) }
    }

    private fun send(gif: GifSet?) = CommentsActivity.sendComment(this, createCommentService, CommentType.files, presenter.articleAssetId, gif)

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // When the service already holds a value, skip(1) keeps an older comment from firing; only
        // comments on this article tell the presenter a new one was posted.
        subscribe(createCommentService.asObservable().skip(if (createCommentService.latest == null) 0 else 1), Action1 {
            if (it.comment?.commentableId == presenter.articleAssetId) presenter.onNewCommentPosted(true)
        })
        // Reloads the comments on each resume, after the subscriptions above are in place.
        presenter.onSwipeRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with presenter.onResume, so presenter work stops while the screen is hidden.
        presenter.unsubscribeAll()
    }

    override fun showComments(comments: Comments) = adapter.replaceItems(comments.list)

    override fun hideRefreshing() {
        swipe.isRefreshing = false
    }

    override fun setBusy(busy: Boolean) {
        findViewById<View>(R.id.progress_bar).visibility = if (busy) View.VISIBLE else View.GONE
        // Ending a busy state also stops the swipe refresh spinner.
        if (!busy) swipe.isRefreshing = false
    }

    override fun showUserContent(comment: Comment?) {
        if (comment != null && comment.hasMedia()) DiscipleApplication.getComponent().postHelper().showFullScreenMedia(comment, this)
    }

    override fun showCommentOptions(comment: Comment?, row: View?) = CommentsActivity.showCommentOptions(this, comment,
            presenter.userHelper.user?.id, presenter.deleteCommentService, reportCommentService)

    override fun showNewCommentProgress() = setBusy(true)

    /**
     * Always true, so the presenter may refresh at any time.
     */
    override fun canRefresh() = true

    /** May be called off the main thread (after a new comment, from the presenter's timer). */
    override fun showRefreshing() = runOnUiThread {
        swipe.isRefreshing = true
        // The list is emptied while refreshing, so old rows disappear until showComments fills it
        // again.
        adapter.clear()
    }

    override fun openOwnProfile() = NavigationHandler(this).startMyProfile()

    override fun openProfile(userId: Long) = NavigationHandler(this).showProfile(userId, presenter.userHelper.user?.id)

    override fun setMoreCommentsVisible(visible: Boolean) {
        findViewById<View>(R.id.more_comments).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showError() = Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show()

    override fun onAuthorClick(id: Long?) {
        // A click on an author without an id is ignored.
        if (id != null) presenter.onLaunchProfile(id)
    }

    override fun onCommentClick(comment: Comment) = presenter.onViewMedia(comment)

    override fun onCommentViewClick(comment: Comment, v: View?) = presenter.onElse(comment, v)

    companion object {
        private const val ARG_ID = "article_id"

        fun createBundle(id: Long) = Bundle().apply { putLong(ARG_ID, id) }
    }
}
