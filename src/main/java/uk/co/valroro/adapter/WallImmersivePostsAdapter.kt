/*
 * Shows a list of Post items as immersive vertical rows, binding each through PostViewHolder with
 * a shared horizontal layout manager. Binding a row also prefetches that post and up to three
 * after it, so later rows are ready before the user scrolls to them. Posts that have a poll are
 * reported as excluded.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.deeplink.pn.PnManager
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

class WallImmersivePostsAdapter(val context: Context, val subscriptionManager: SubscriptionManager, val configuration: Configuration, val subscriptionStatusManager: SubscriptionStatusManager, val pnManager: PnManager, val layoutManagerH: LinearLayoutManager) : ItemListAdapter<Post>() {

    companion object {
        // Number of posts after the bound one whose images are prefetched too
        val MAX_PREFETCH_POSTS = 3

        // Number of images prefetched per post
        val MAX_PREFETCH_IMAGES_PER_POST = 5
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // -1000 is the footer's view type, which has no post to bind
        if (getItemViewType(position) == -1000) {
            return
        }

        val holder = viewHolder as PostViewHolder

        // Clamps the last prefetched index to the end of the list. With 10 items, binding position
        // 8 gives 11, which is clamped to 9, so posts 8 and 9 are prefetched; binding position 2
        // prefetches posts 2 through 5.
        with(MAX_PREFETCH_POSTS + position) {
            val lastIndex = if (this >= items.size) items.size - 1 else this

            (position..lastIndex).forEach { i ->
                val post = items[i]
                prefetchPost(post, 0, context)
            }
        }

        holder.bindPost(items[position], layoutManagerH)
    }

    /**
     * The view type is the post type's ordinal, or 0 for a position past the end of items.
     */
    override fun getItemViewType(position: Int): Int = if (items.size > position){
        items[position].type.ordinal
    } else {
        0
    }
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        // Both branches pass the same managers and this adapter; they differ only in layout and in
        // the flag, which is false for the footer.
        if (viewType == -1000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_footer, parent, false)
            return PostViewHolder(view, false, subscriptionManager, configuration, subscriptionStatusManager, pnManager, this)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wall_immersive_vertical_post, parent, false)
            return PostViewHolder(view, true, subscriptionManager, configuration, subscriptionStatusManager, pnManager, this)
        }
    }

    /**
     * A null item gives false, so it is not excluded.
     */
    override fun shouldExclude(item: Post?): Boolean = item?.hasPoll() ?: false
}
