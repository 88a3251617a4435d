/*
 * Binds a header's image at 0.3 alpha while locked, its text, and a play icon shown only for
 * unlocked videos. A tap passes the item count, both layout managers and a smooth scroller to
 * onImageClick.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.autismplanhub.R

/** The first row of an immersive post: its image (blurred when locked) and text; a tap goes on. */
class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(header: PostElementHeader, layoutManagerV: LinearLayoutManager, layoutManagerH: LinearLayoutManager, position: Int, itemCount: Int) {
        val image = itemView.findViewById<ImageView>(R.id.image)
        // Clearing first keeps a recycled row from showing the previous image while the new one is
        // set.
        image.setImageDrawable(null)
        displayImage(header.image, image, null)
        image.alpha = if (header.isUnlocked) 1f else 0.3f
        itemView.findViewById<View>(R.id.play_image).visibility = if (header.isVideo && header.isUnlocked) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.description).text = header.content
        // A new scroller is made on every bind and held by the click listener.
        val scroller = LinearSmoothScroller(itemView.context)
        itemView.setOnClickListener { onImageClick(itemCount, layoutManagerV, layoutManagerH, scroller) }
    }
}
