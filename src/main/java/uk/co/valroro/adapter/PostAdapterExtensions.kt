/*
 * Helpers for the immersive post list: type checks on Post, moving two linked lists forward on an
 * image tap, filling Glide's cache with a post's images, and loading one portrait image while a
 * loading view is shown.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import uk.co.valroro.helpers.DimensionUtils
import uk.co.valroro.image.ImageCallback
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.logging.Logger
import uk.co.valroro.model.Post
import uk.co.valroro.model.PostImage
import uk.co.valroro.model.UserContent

/**
 * A post counts as web content whenever it has an action button, whatever its type.
 */
fun Post.isWeb() = hasActionButton()
fun Post.isImage() = type == UserContent.Type.IMAGE
fun Post.isVideo() = type == UserContent.Type.VIDEO

// Scrolls the vertical list to its next item, or the horizontal one once the vertical list shows its last item
fun onImageClick(listSizeV: Int, layoutManagerV: LinearLayoutManager, layoutManagerH: LinearLayoutManager, smoothScroller: LinearSmoothScroller) {
    // Both positions are read before either scroll starts, and the same smoothScroller is reused
    // for whichever list moves. With listSizeV 4 and lastVisibleV 1, the vertical list scrolls to
    // item 2. With listSizeV 0, -1 >= -1 holds, so the horizontal list moves.
    var lastVisibleH = layoutManagerH.findLastCompletelyVisibleItemPosition()
    var lastVisibleV = layoutManagerV.findLastCompletelyVisibleItemPosition()

    // findLastCompletelyVisibleItemPosition gives -1 when no item is fully visible, so the target
    // then becomes 0. E.g. listSizeV 4 with item 3 fully visible moves the horizontal list to
    // lastVisibleH + 1.
    if (lastVisibleV >= listSizeV - 1) {
        smoothScroller.targetPosition = ++lastVisibleH
        layoutManagerH.startSmoothScroll(smoothScroller)
    } else {
        smoothScroller.targetPosition = ++lastVisibleV
        layoutManagerV.startSmoothScroll(smoothScroller)
    }
}

fun prefetchPost(post: Post?, startImage: Int, context: Context) {
    // A null post or one without images prefetches nothing, not even its video image.
    if (post?.images != null && post.images?.size!! > 0) {
        // The range is inclusive, so up to MAX_PREFETCH_IMAGES_PER_POST + 1 images are preloaded,
        // starting at startImage and capped at the last index.
        with(WallImmersivePostsAdapter.MAX_PREFETCH_IMAGES_PER_POST + startImage) {
            // A startImage past the end gives an empty range: startImage 4 with 3 images iterates
            // 4..2. Null entries are skipped.
            val lastIndex = if (this >= post.images!!.size) post.images!!.size - 1 else this

            (startImage..lastIndex).forEach { index ->
                if (post.images!![index] != null)
                    prefetchImage(post.images!![index]!!, context)
            }
        }

        if (post.video!= null && post.video.image!= null){
            prefetchImage(post.video.image!!, context)
        }
    }
}

fun prefetchImage(image: PostImage, context: Context){
    // getPreferredVersion picks the URL; preload then fetches it into Glide's cache without a
    // target view, at the size DimensionUtils gives.
    val url = image.getPreferredVersion(context).url
    Logger.d("Prefetching Image: $url")
    Glide.with(context)
            .load(url)
            .preload(DimensionUtils.width(100), DimensionUtils.height(100))
}

fun displayImage(postImage: PostImage?, imageView: ImageView?, loadingView: View?){
    // A missing image or view returns before loadingView is touched, so it keeps whatever
    // visibility it had.
    if (postImage == null || imageView == null) {
        return
    }

    loadingView?.visibility = View.VISIBLE
    val context = imageView.context

    // loadingView is hidden on both success and failure, so it never stays shown after a finished
    // load.
    ImageLoader.loadImage(postImage.getPortrait_h1920(context).url, imageView, object : ImageCallback {
        override fun onLoaded(bitmap: Bitmap?) {
            loadingView?.visibility = View.GONE
        }

        override fun onFailure() {
            loadingView?.visibility = View.GONE
        }
    })
}
