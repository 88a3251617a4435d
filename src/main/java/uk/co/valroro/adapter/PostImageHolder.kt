/*
 * Shows a post's image in a list row and makes a tap on it call onImageClick with the row count,
 * both layout managers and this holder's scroller.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import org.jetbrains.anko.onClick
import uk.co.valroro.autismplanhub.R
import uk.co.valroro.view.CroppedImage

class PostImageHolder(val v: View, val listSize: Int) : RecyclerView.ViewHolder(v) {

    /**
     * Created once per holder and reused for every tap, so each click does not allocate a new
     * scroller.
     */
    var smoothScroller: LinearSmoothScroller = LinearSmoothScroller(v.context)
    fun bindPost(postElementImage: PostElementImage, layoutManager: LinearLayoutManager, layoutManagerH: LinearLayoutManager) {
        // The loader layout is handed over with the image view so displayImage can manage it while
        // the image loads.
        displayImage(postElementImage.image, v.findViewById<CroppedImage>(R.id.image), v.findViewById<RelativeLayout>(R.id.imageLoader))
        v.findViewById<CroppedImage>(R.id.image).onClick {
            layoutManager.findFirstCompletelyVisibleItemPosition()
            onImageClick(listSize, layoutManager, layoutManagerH, smoothScroller)
        }
    }
}
