/*
 * Loads one post and its comments by the post id from the launching intent, and keeps both current
 * through shared services. onResume subscribes to each service's results and then calls refresh.
 * Every action (like, comment, delete, report, share) is a service update whose result comes back
 * through those subscriptions. Results for other posts are filtered out by id, and a result a
 * service already holds is skipped so it does not act again. The companion's sendComment and
 * showCommentOptions take the activity and services as parameters, so other screens with a
 * comment_input view can use them.
 */
package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.actions.ResponseActions
import uk.co.valroro.adapter.CommentAdapter
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.CommentType
import uk.co.valroro.api.request.CreateCommentParams
import uk.co.valroro.api.request.LikeParams
import uk.co.valroro.api.request.ListCommentsParams
import uk.co.valroro.api.request.ShareLinkRequest
import uk.co.valroro.api.service.CreateCommentService
import uk.co.valroro.api.service.CreateLikeService
import uk.co.valroro.api.service.DeleteCommentService
import uk.co.valroro.api.service.DeleteLikeService
import uk.co.valroro.api.service.DeletePostService
import uk.co.valroro.api.service.ListCommentsService
import uk.co.valroro.api.service.PostService
import uk.co.valroro.api.service.ReportCommentService
import uk.co.valroro.api.service.ReportPostService
import uk.co.valroro.api.service.ShareLinkService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.settings.AppSettings
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.helpers.NavigationHandler
import uk.co.valroro.helpers.PostHelper
import uk.co.valroro.helpers.PostShareHelper
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments
import uk.co.valroro.model.Post
import uk.co.valroro.ui.base.BaseRecyclerActivity
import uk.co.valroro.ui.image.ImageLoader

/** A post with its comments: like, share, report or delete the post; write, report or delete comments. */
class CommentsActivity : BaseRecyclerActivity(), CommentAdapter.CommentActionListener {

    @Inject lateinit var listCommentsService: ListCommentsService
    @Inject lateinit var postService: PostService
    @Inject lateinit var reportPostService: ReportPostService
    @Inject lateinit var reportCommentService: ReportCommentService
    @Inject lateinit var deletePostService: DeletePostService
    @Inject lateinit var deleteCommentService: DeleteCommentService
    @Inject lateinit var createLikeService: CreateLikeService
    @Inject lateinit var deleteLikeService: DeleteLikeService
    @Inject lateinit var postHelper: PostHelper
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var appSettings: AppSettings
    @Inject lateinit var shareLinkService: ShareLinkService

    /**
     * Taken from the component on first use instead of being injected. send and the onResume
     * subscription share this one instance.
     */
    private val createCommentService by lazy { DiscipleApplication.getComponent().get(CreateCommentService::class.java) }
    private lateinit var adapter: CommentAdapter
    /**
     * Stays 0 when the intent carries no id, and every id filter below compares against it.
     */
    private var postId = 0L
    /**
     * Null until the first postService result for this id, so the like, share and post-menu taps
     * do nothing before then.
     */
    private var post: Post? = null
    private var sharing = false

    override fun getLayoutId() = R.layout.activity_comments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        postId = intent.getLongExtra(ARG_POST_ID, 0)
        adapter = CommentAdapter(this, this)
        getRecyclerView().adapter = adapter
        if (intent.getBooleanExtra(ARG_COMMENTING, false)) findViewById<View>(R.id.comment_input).requestFocus()
        findViewById<View>(R.id.comment_send).setOnClickListener { send(null) }
        findViewById<View>(R.id.comment_gif).setOnClickListener { GiphyActivity.pick(this) }
        findViewById<View>(R.id.comments_like).setOnClickListener {
            // A liked post sends an unlike, otherwise a like. The button label changes only after
            // the refetch that the result triggers.
            post?.let { (if (it.isLiked) deleteLikeService else createLikeService).update(LikeParams(AssetType.posts, postId)) }
        }
        findViewById<View>(R.id.comments_share).setOnClickListener {
            // Set before the request so that the link subscriber can tell a result was asked for
            // from this screen.
            sharing = true
            shareLinkService.update(ShareLinkRequest(postId))
        }
        findViewById<View>(R.id.comments_post_menu).setOnClickListener { showPostOptions() }
    }

    override fun onResume() {
        super.onResume()
        // postService may deliver other posts, so only the one with this id is shown.
        subscribe(postService.asObservable(), Action1 { if (it.id == postId) showPost(it) })
        subscribe(listCommentsService.asObservable(), Action1 { showComments(it) })
        // A failed list load still stops the refresh indicator, and the comments keep their
        // previous contents.
        subscribe(listCommentsService.errorObservable(), Action1 { setRefreshing(false) })
        // When the service already holds a result, that first emission is skipped, so an older
        // comment does not refresh the list on every resume. A new comment refreshes the list only
        // when it belongs to this post.
        subscribe(createCommentService.asObservable().skip(skipLatest(createCommentService.latest)), Action1 {
            if (it.comment?.commentableId == postId) refresh()
        })
        subscribe(deleteCommentService.asObservable().skip(skipLatest(deleteCommentService.latest)), Action1 { refresh() })
        // Deleting the post closes the screen.
        subscribe(deletePostService.asObservable().skip(skipLatest(deletePostService.latest)), Action1 { finish() })
        subscribe(reportPostService.asObservable().skip(skipLatest(reportPostService.latest)),
                ResponseActions.ToastMessage(this, R.string.report_post_confirmation))
        subscribe(reportCommentService.asObservable().skip(skipLatest(reportCommentService.latest)),
                ResponseActions.ToastMessage(this, R.string.report_comment_confirmation))
        // A like or unlike for this post refetches it, and showPost then updates the like label.
        subscribe(createLikeService.asObservable(), Action1 { if (it.like.likeableId == postId) postService.update(postId) })
        subscribe(deleteLikeService.asObservable(), Action1 { if (it.id == postId) postService.update(postId) })
        subscribe(shareLinkService.asObservable(), Action1 {
            val p = post
            // All three checks must pass: the share was requested here, the post is loaded, and
            // the link is for this post. sharing is cleared first so that a repeated result is
            // ignored.
            if (sharing && p != null && it.postShareLink.postId == postId) {
                sharing = false
                PostShareHelper().share(p, this, it)
            }
        })
        // Runs after all the subscriptions, so its results reach subscribers that are already in
        // place.
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked GIF is sent at once, together with any text already typed.
        GiphyActivity.picked(requestCode, resultCode, data)?.let { send(it) }
    }

    private fun send(gif: GifSet?) = sendComment(this, createCommentService, CommentType.posts, postId, gif)

    /**
     * Gives the skip count: 1 when the service already holds a latest result, 0 when it holds
     * none.
     */
    private fun skipLatest(latest: Any?) = if (latest == null) 0 else 1

    override fun refresh() {
        setRefreshing(true)
        postService.update(postId)
        // The post and its first page are requested together. The refresh indicator set above is
        // cleared by showComments or by the list-error subscriber.
        listCommentsService.update(ListCommentsParams(postId, CommentType.posts))
    }

    override fun loadNextPage() {
        // Asks for the next page only when one exists and none is already loading; the progress
        // row doubles as the in-flight flag.
        if (listCommentsService.hasNextPage() && !adapter.hasProgress()) {
            adapter.setProgressVisible(true)
            listCommentsService.nextPage()
        }
    }

    private fun showComments(comments: Comments) {
        // The list service is shared, so a result loaded for another post's parameters is dropped.
        if (listCommentsService.currentParams?.id != postId) return
        // Visible progress marks a next-page result, so the list is kept and only the row is
        // removed. Otherwise it is a fresh load, and the old comments are cleared first.
        if (adapter.hasProgress()) adapter.setProgressVisible(false) else adapter.clear()
        adapter.replaceItems(comments.list)
        setRefreshing(false)
    }

    private fun showPost(post: Post) {
        this.post = post
        findViewById<TextView>(R.id.comments_post_author).text = post.authorName
        findViewById<TextView>(R.id.comments_post_text).text = post.content
        findViewById<TextView>(R.id.comments_like).setText(if (post.isLiked) R.string.post_unlike else R.string.post_like)
        // A post that can't be shared hides the share button entirely.
        findViewById<View>(R.id.comments_share).visibility = if (post.isShareable) View.VISIBLE else View.GONE
    }

    private fun showPostOptions() {
        // Does nothing until the post has loaded, because the author check needs it.
        val p = post ?: return
        if (p.authorId == userHelper.user?.id) {
            confirm(this, R.string.delete_post_confirmation) { deletePostService.update(postId) }
        } else {
            confirm(this, R.string.report_post_msg) { reportPostService.update(postId) }
        }
    }

    override fun onAuthorClick(id: Long?) {
        NavigationHandler(this).showProfile(id, userHelper.user?.id)
    }

    override fun onCommentClick(comment: Comment) {
        // Only comments with media react to a tap, opening the injected helper's full-screen
        // viewer.
        if (comment.hasMedia()) postHelper.showFullScreenMedia(comment, this)
    }

    override fun onCommentViewClick(comment: Comment, v: View?) {
        showCommentOptions(this, comment, userHelper.user?.id, deleteCommentService, reportCommentService)
    }

    companion object {
        private const val ARG_POST_ID = "post_id"
        private const val ARG_COMMENTING = "commenting"

        /**
         * Builds the extras that onCreate reads: the post id, and whether to focus the input.
         */
        fun createBundle(postId: Long, isCommenting: Boolean) = Bundle().apply {
            putLong(ARG_POST_ID, postId)
            putBoolean(ARG_COMMENTING, isCommenting)
        }

        /** Sends the written text with the GIF, if any; an empty comment is not sent. */
        fun sendComment(activity: FragmentActivity, service: CreateCommentService, type: CommentType, id: Long, gif: GifSet?) {
            val input = activity.findViewById<EditText>(R.id.comment_input)
            val text = input.text.toString().trim()
            // For example, a few spaces with no GIF trim to empty and nothing happens, while the
            // same spaces with a GIF send an empty text plus the GIF.
            if (text.isEmpty() && gif == null) return
            // The field is cleared as soon as the comment is handed to the service, before any
            // response arrives.
            input.setText("")
            service.update(CreateCommentParams(type, id, text, gif))
        }

        /** Delete for the comment's author, report for everyone else, after a confirmation. */
        fun showCommentOptions(activity: FragmentActivity, comment: Comment?, userId: Long?,
                               delete: DeleteCommentService, report: ReportCommentService) {
            // A null comment shows no dialog.
            comment ?: return
            if (comment.authorId == userId) confirm(activity, R.string.delete_comment_confirmation) { delete.update(comment.id) }
            else confirm(activity, R.string.report_comment_msg) { report.update(comment.id) }
        }

        private fun confirm(activity: FragmentActivity, message: Int, action: () -> Unit) {
            // The action runs only on OK, and cancel just dismisses the dialog.
            AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ -> action() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }
}
