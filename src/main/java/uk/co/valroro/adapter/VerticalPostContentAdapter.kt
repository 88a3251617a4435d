/*
 * Builds and shows the vertical list of content for one post. The element list is made once, at
 * construction, from the post and the user's subscription status. It always starts with a header
 * element, followed by web, image or video content if the post is unlocked, or a paywall element
 * if it is not. getItemViewType maps each element class to a view-type constant,
 * onCreateViewHolder inflates the holder for that constant, and onBindViewHolder casts the holder
 * back and binds the element at that position.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.model.PostImage
import uk.co.valroro.model.PostVideo
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.view.inflate

class VerticalPostContentAdapter(val context: Context, val post: Post,
                                 val layoutManager: LinearLayoutManager,
                                 val layoutManagerH: LinearLayoutManager,
                                 val subscriptionManager: SubscriptionManager,
                                 val configuration: Configuration,
                                 val subscriptionStatusManager: SubscriptionStatusManager,
                                 val wallImmersivePostsAdapter: WallImmersivePostsAdapter)
  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Filled by generatePostElementList from init. Its entries are element objects of mixed classes,
   * and their order is the display order.
   */
  lateinit var list: MutableList<Any>

  var smoothScroller: LinearSmoothScroller



  init {
    generatePostElementList(context)
    smoothScroller = LinearSmoothScroller(context)
  }

  /**
   * View-type ids; getItemViewType, onCreateViewHolder and onBindViewHolder must use the same
   * mapping.
   */
  companion object {
    @JvmStatic val POST_ELEMENT_TYPE_HEADER = 0
    @JvmStatic val POST_ELEMENT_TYPE_VIDEO = 1
    @JvmStatic val POST_ELEMENT_TYPE_WEB = 2
    @JvmStatic val POST_ELEMENT_TYPE_IMAGE = 3
    @JvmStatic val POST_ELEMENT_TYPE_NOSUBSCRIPTION = 4
  }

  /**
   * Each cast relies on onCreateViewHolder having built the holder class that matches this view
   * type.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewType = holder.itemViewType
    if (viewType == POST_ELEMENT_TYPE_HEADER) {
      val holder = holder as HeaderViewHolder
      holder.bind(list[position] as PostElementHeader, layoutManager, layoutManagerH, position, itemCount)
    } else if (viewType == POST_ELEMENT_TYPE_VIDEO) {
        val holder = holder as SimpleExoPlayerViewHolder
        holder.bindPostElement(list[position] as PostElementVideo)
    } else if (viewType == POST_ELEMENT_TYPE_IMAGE) {
      val holder = holder as PostImageHolder
      holder.bindPost(list[position] as PostElementImage, layoutManager, layoutManagerH)
    } else if (viewType == POST_ELEMENT_TYPE_WEB) {
      val holder = holder as WebViewHolder
      holder.bind(list[position] as PostElementWeb)
    } else if (viewType == POST_ELEMENT_TYPE_NOSUBSCRIPTION) {
      val holder = holder as NoSubscriptionHolder
      holder.bind(layoutManagerH)
    }
    // Runs after every bind, whatever the view type.
    prefetchPost(post, position, context)

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == POST_ELEMENT_TYPE_HEADER) {
      val view = inflate(parent, R.layout.item_wall_immersive_header)
      return HeaderViewHolder(view)
    } else if(viewType == POST_ELEMENT_TYPE_WEB) {
      val view = inflate(parent, R.layout.item_wall_immersive_web)
      return WebViewHolder(view)
    }  else if(viewType == POST_ELEMENT_TYPE_IMAGE) {
      val view = inflate(parent, R.layout.item_wall_immersive_image)
      // The holder receives the list size as it is when the holder is created.
      return PostImageHolder(view, list.size)
    } else if (viewType == POST_ELEMENT_TYPE_VIDEO) {
        val view = inflate(parent, R.layout.item_wall_immersive_video)
        return SimpleExoPlayerViewHolder(view)
    } else if (viewType == POST_ELEMENT_TYPE_NOSUBSCRIPTION) {
      val view = inflate(parent, R.layout.activity_paywall)
      return NoSubscriptionHolder(view, subscriptionManager, configuration, layoutManagerH, wallImmersivePostsAdapter)
    } else {
      val view = inflate(parent, R.layout.item_wall_immersive_web)
      return WebViewHolder(view)
    }
  }

  override fun getItemCount(): Int = list.size

  override fun getItemViewType(position: Int): Int {
    val item: Any = list[position]
    when(item) {
      is PostElementVideo -> return POST_ELEMENT_TYPE_VIDEO
      is PostElementImage -> return POST_ELEMENT_TYPE_IMAGE
      is PostElementHeader -> return POST_ELEMENT_TYPE_HEADER
      is PostElementWeb -> return POST_ELEMENT_TYPE_WEB
      is PostElementNoSubscription -> return POST_ELEMENT_TYPE_NOSUBSCRIPTION
      else -> return POST_ELEMENT_TYPE_HEADER
    }
  }

  fun generatePostElementList(context: Context) {
    list = mutableListOf()
    // A post is locked only when it is subscriber-only and the user is not subscribed. A
    // subscriber-only post for a subscriber, or any post that is not subscriber-only, is unlocked.
    var isUnlockedForUser : Boolean = !(post.isSubscriberOnly && !subscriptionStatusManager.isSubscribed())
    val postContent = post.content
    val defImage: PostImage? = post.image
    val isVideo: Boolean = post.isVideo()
    // The header is always at index 0, whether the post is locked or not.
    val headerElement = PostElementHeader(postContent , defImage, isUnlockedForUser, isVideo)
    list.add(headerElement)
    if (isUnlockedForUser) {
      // The checks run in order web, then image, then video, so a post that matches more than one
      // check gets only the first kind of element.
      if (post.isWeb() ) {
        with(post) {
          // The flag passed is true when the action button is not secret.
          list.add(PostElementWeb(actionButton.url, !actionButton.secret, id.toString(), post.isSponsored, group.key))
        }
      }
      else if (post.isImage()) {
        // the first image is skipped and at most four further images are added
        var idx = 0
        // Example with 6 images: indices 1 to 4 are added, and each one prefetches the image after
        // it, so index 5 is prefetched but not added. With 2 images, index 1 is added and, having
        // no next image, prefetches itself.
        post.images.forEach { image ->
          if(idx>0 && idx<5) {
            list.add(PostElementImage(image))
            if(idx + 1<post.images.size){
              prefetchImage(post.images[idx + 1], context)
            } else if(idx==1){
              prefetchImage(image, context)
            }
          }
          idx += 1
        }
      }
      else if (post.isVideo()) {
        // If the post has no default image, the header uses the video's image instead.
        if (headerElement.image == null) {
          headerElement.image = post.video.image
        }
        val video: PostVideo = post.video
        list.add(PostElementVideo(video))
      }
    } else {
      // A locked post shows the header followed by the paywall holder.
      list.add(PostElementNoSubscription())
    }
  }
}
