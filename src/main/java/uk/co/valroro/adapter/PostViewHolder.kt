/*
 * Sets up one post row whose inner vertical list pages through the post's content. Each bindPost
 * builds a new vertical layout manager and decides its prefetch setting from the post's action
 * button. It then installs a VerticalPostContentAdapter that receives both layout managers and the
 * injected services, and snaps that list one item at a time.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.deeplink.pn.PnManager
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.view.DiscipleVideoContainer

class PostViewHolder(val v: View,
                     bind: Boolean,
                     val subscriptionManager: SubscriptionManager,
                     val configuration: Configuration,
                     val subscriptionStatusManager: SubscriptionStatusManager,
                     val pnManager: PnManager,
                     val wallImmersivePostsAdapter: WallImmersivePostsAdapter) : RecyclerView.ViewHolder(v) {
    fun bindPost(post: Post?, layoutManagerH: LinearLayoutManager) {

        val context = v.context
        // A new manager is created per bind, so nothing is shared with the post this recycled
        // holder showed before.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Prefetch is turned off only when the post's action button resolves to a link
        if(post==null || !post.hasActionButton() || pnManager.resolveDeepLink(post.actionButton.url, post.linkIsShareable)==null){
            layoutManager.isItemPrefetchEnabled = true
        }else{
            layoutManager.isItemPrefetchEnabled=false
        }


            // For a null post the recycler view keeps whatever layout manager and adapter it
            // already had, and the manager built above is dropped.
            if (post != null) {
                v.findViewById<DiscipleVideoContainer>(R.id.recycler_view).layoutManager = layoutManager
                val adapter = VerticalPostContentAdapter(v.context,post,layoutManager,layoutManagerH,
                        subscriptionManager, configuration, subscriptionStatusManager,wallImmersivePostsAdapter)
                v.findViewById<DiscipleVideoContainer>(R.id.recycler_view).adapter = adapter
                // PagerSnapHelper makes a fling settle on exactly one item, giving page-like
                // scrolling.
                val snapHelper = PagerSnapHelper()
            // attachToRecyclerView throws if an OnFlingListener is already set, which is the case
            // when a recycled holder still has the previous bind's snap helper, so the listener is
            // cleared first.
            v.findViewById<DiscipleVideoContainer>(R.id.recycler_view).onFlingListener = null
                snapHelper.attachToRecyclerView(v.findViewById<DiscipleVideoContainer>(R.id.recycler_view))
            }

    }
}
