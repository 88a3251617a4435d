/*
 * RecyclerView adapter for GIF results. setItems swaps the whole list and redraws it. Each cell is
 * a square SimpleDraweeView half the given width wide that shows the thumbnail, and a tap passes
 * the view and its GifSet to onClick.
 */
package uk.co.valroro.giphy

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView

/** A grid of GIF thumbnails, two to a row; a tap hands the thumbnail view and its GIF on. */
class GiphyAdapter(private val displayWidth: Int, private val onClick: (View, GifSet) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<GifSet> = emptyList()

    fun setItems(items: List<GifSet>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SimpleDraweeView(parent.context)
        // For example, a displayWidth of 1080 gives 540 by 540 cells, which fill the presenter's
        // two-column grid.
        view.layoutParams = ViewGroup.LayoutParams(displayWidth / 2, displayWidth / 2)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gifSet = items[position]
        val view = holder.itemView as SimpleDraweeView
        view.setImageURI(gifSet.thumbnailUrl)
        view.setOnClickListener {
            // The transition name is set just before onClick so that a shared-element transition
            // can start from the tapped view.
            ViewCompat.setTransitionName(it, "zoomy")
            onClick(it, gifSet)
        }
    }

    override fun getItemCount() = items.size
}
