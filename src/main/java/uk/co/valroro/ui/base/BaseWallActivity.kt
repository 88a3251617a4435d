/*
 * Abstract activity that shows a paged feed of posts in a RecyclerView through a WallPostsAdapter.
 * Subclasses supply the list service, its request params, the background drawable and an optional
 * header view. onCreate injects the services and builds the adapter. Subscriptions to the delete,
 * report and list services are made in onResume and dropped in onPause. Each page of posts is
 * appended or replaced depending on whether the progress row is showing, and then a likes query
 * marks liked posts. Viewed rows are reported to analytics.
 */
package uk.co.valroro.ui.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.actions.PostActionsHandler
import uk.co.valroro.actions.ResponseActions
import uk.co.valroro.adapter.WallPostsAdapter
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.LikeableType
import uk.co.valroro.api.request.GetLikesRequest
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.response.DeletePostCommentResponse
import uk.co.valroro.api.response.GetLikesResponse
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.DeletePostService
import uk.co.valroro.api.service.PostLikeService
import uk.co.valroro.api.service.PostsService
import uk.co.valroro.api.service.ReportPostService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.listeners.UiRefreshListener
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.model.Post
import uk.co.valroro.model.Posts
import uk.co.valroro.ui.profile.BaseProfileView
import uk.co.valroro.view.DiscipleRecyclerViewListener
import retrofit.RetrofitError
import java.util.ArrayList
import java.util.HashMap

abstract class BaseWallActivity : BaseRecyclerActivity(), UiRefreshListener, AnalyticsFeedDataProvider {

    /**
     * Created in onCreate; most methods dereference it with !!, so they must not run before
     * onCreate.
     */
    protected var wallPostsAdapter: WallPostsAdapter? = null
    @Inject
    lateinit var service: PostsService
    @Inject
    lateinit var postLikeService: PostLikeService
    @Inject
    lateinit var deletePostService: DeletePostService
    @Inject
    lateinit var reportPostService: ReportPostService
    /**
     * Created on the first findCachedView call and filled one id at a time.
     */
    private var viewCache: HashMap<Int, View>? = null

    protected abstract fun getListService(): BaseService<Posts, GetPostsParams>

    protected abstract fun getBackground(): Drawable

    protected abstract fun getHeaderView(): BaseProfileView?

    protected abstract fun getServiceParams(): GetPostsParams

    /**
     * Default group key that onItemViewed passes to analytics; subclasses can override it.
     */
    override fun getGroupKey(): String {
        return ""
    }

    /**
     * The progress row's visibility also acts as the flag that makes the list subscriber append
     * rather than replace.
     */
    private fun setLoading(loading: Boolean) {
        wallPostsAdapter!!.setProgressVisible(loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        this.window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)

        // Fills the lateinit services that subscribeServices later reads in onResume.
        DiscipleApplication.getComponent().inject(this)

        wallPostsAdapter = WallPostsAdapter(this, PostActionsHandler(this, getPostActionTarget()), showGroupInfo(), this)
        getContainerView()?.background = getBackground()
        getRecyclerView()?.adapter = wallPostsAdapter
    }

    override fun onResume() {
        super.onResume()
        // Paired with unsubscribeAll in onPause, so these subscriptions exist only between resume
        // and pause.
        subscribeServices()
        wallPostsAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeAll()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // A non-null header is attached as the adapter's footer view; null leaves the adapter
        // without one.
        val headerView = getHeaderView()
        if (headerView != null) {
            wallPostsAdapter!!.setFooterView(headerView)
        }
    }

    override fun loadNextPage() {
        // With no further page, the method returns before any spinner or progress row is shown.
        if (!getListService().hasNextPage()) {
            return
        }
        setRefreshing(true)
        // Showing the progress row makes the next Posts emission get appended instead of replacing
        // the list.
        setLoading(true)
        Logger.log()
        getListService().nextPage()
    }

    protected fun refreshLikes(posts: List<Post>) {
        subscribe(postLikeService.asObservable(), object : Action1<GetLikesResponse> {
            override fun call(response: GetLikesResponse) {
                // Liked posts are matched by id. For example, likes on ids 3 and 7 against posts
                // 3, 5 and 7 mark 3 and 7 as liked; post 5 is left as it was, because liked is
                // never set to false here.
                val likedPostIds = ArrayList<Long>()
                for (like in response.likes) {
                    likedPostIds.add(like.likeableId)
                }

                for (post in posts) {
                    if (likedPostIds.contains(post.id)) {
                        post.setLiked(true)
                        wallPostsAdapter!!.refreshItem(post)
                    }
                }
            }
        })

        val ids = ArrayList<Long>()
        for (post in posts) {
            ids.add(post.id)
        }

        // An empty page sends no likes request.
        if (!ids.isEmpty()) {
            val getLikeParams = GetLikesRequest(LikeableType.Post, ids)
            postLikeService.update(getLikeParams)
        }
    }

    open fun subscribeServices() {
        // A successful delete reloads the whole list through refresh.
        subscribe(deletePostService.asObservable(), object : Action1<DeletePostCommentResponse> {
            override fun call(deletePostCommentResponse: DeletePostCommentResponse) {
                refresh()
            }
        })

        subscribe(deletePostService.errorObservable(), object : Action1<RetrofitError> {
            override fun call(retrofitError: RetrofitError?) {
                // The generic message is replaced only when the error body's errors map contains
                // the value cannot_delete_reposted_post.
                var error = getString(R.string.error_generic)
                if (retrofitError != null) {
                    val errorResponse = retrofitError.getBodyAs(ErrorResponse::class.java)
                    // If the body is not an ErrorResponse, the as? cast gives null and the generic
                    // message is kept.
                    val errors = (errorResponse as? ErrorResponse)?.errors
                    if (errors != null && errors.containsValue("cannot_delete_reposted_post")) {
                        error = this@BaseWallActivity.getString(R.string.delete_post_error)
                    }
                }

                Toast.makeText(this@BaseWallActivity, error, Toast.LENGTH_LONG).show()
            }
        })

        subscribe(reportPostService.asObservable(), ResponseActions.ToastMessage(this, R.string.report_post_confirmation))

        subscribe(getListService().asObservable(), object : Action1<Posts> {
            override fun call(posts: Posts) {
                // The progress row is showing only while loadNextPage is waiting, so that page is
                // appended. Initial loads and refreshes replace the list. Likes are then queried
                // for this page's posts only.
                if (wallPostsAdapter!!.hasProgress()) {
                    setLoading(false)
                    wallPostsAdapter!!.appendItems(posts.posts)
                } else {
                    wallPostsAdapter!!.replaceItems(posts.posts)
                }
                refreshLikes(posts.posts)
                setRefreshing(false)
            }
        })

        subscribe(getListService().errorObservable(), object : Action1<RetrofitError> {
            override fun call(error: RetrofitError?) {
                // Both indicators are cleared, so a later page request starts with no progress row
                // showing.
                setRefreshing(false)
                setLoading(false)
            }
        })
    }

    /**
     * Differs from refresh only by calling update instead of refresh on the list service.
     */
    protected fun refreshListData() {
        setRefreshing(true)
        getListService().update(getServiceParams())
    }

    /**
     * Also used by onRefresh and after a successful post delete.
     */
    override fun refresh() {
        setRefreshing(true)
        getListService().refresh(getServiceParams())
    }

    override fun onRefresh() {
        refresh()
    }

    override fun getRecyclerViewListener(): DiscipleRecyclerViewListener {
        return object : DiscipleRecyclerViewListener {
            override fun onItemViewed(position: Int) {
                if (wallPostsAdapter == null) {
                    return
                }
                val posts = wallPostsAdapter!!.items
                // Out-of-range positions are ignored. Footer and progress rows are skipped as
                // well, so only Post items reach analytics.
                if (posts.size <= position || position < 0) {
                    return
                }
                if (wallPostsAdapter!!.isFooterAt(position)) {
                    return
                }
                if (wallPostsAdapter!!.isProgressAt(position)) {
                    return
                }
                val post = wallPostsAdapter!!.items[position]
                if (post is Post) {
                    DiscipleApplication.getInstance().analytics.postFeedView(post.id.toString(), getFeedType(), getGroupKey())
                }
            }

            override fun onListScrolled() {

            }
        }
    }

    /**
     * Default feed type for analytics; subclasses can override it.
     */
    override fun getFeedType(): FeedType {
        return FeedType.group
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        // A null result from findViewById is stored but reads back as null, so that id is looked
        // up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
