/*
 * Grid adapter for one sticker pack. Each cell is a square ImageView, one fifth of the screen
 * width on each side, loaded with the image version for that size. A tap reports the sticker to
 * the listener, if one was given.
 */
package uk.co.valroro.fragment

import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import uk.co.valroro.image.ImageLoader
import uk.co.valroro.image.PlaceholderType
import uk.co.valroro.model.Sticker
import uk.co.valroro.model.StickerPack

/** The stickers of a pack as a grid of images; a tap goes to the listener, if any. */
class StickerPackAdapter(private val pack: StickerPack, private val context: FragmentActivity,
                         private val listener: OnStickerClickListener? = null) : BaseAdapter() {

    interface OnStickerClickListener {
        fun onStickerClick(sticker: Sticker)
    }

    override fun getCount() = pack.stickers.size

    override fun getItem(position: Int) = pack.stickers[position]

    override fun getItemId(position: Int) = getItem(position).id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // For example, a screen 1080 pixels wide gives cells of 216 by 216 pixels.
        val size = context.resources.displayMetrics.widthPixels / 5
        // A recycled ImageView keeps the layout params it already has; only newly created views
        // get them.
        val view = convertView as? ImageView ?: ImageView(context).apply { layoutParams = AbsListView.LayoutParams(size, size) }
        val sticker = getItem(position)
        ImageLoader.loadVersionForSize(sticker.imageVersions(), view, PlaceholderType.PLAIN, size)
        // The click listener is set again on every bind, so a recycled view reports its current
        // sticker; with no listener a tap does nothing.
        view.setOnClickListener { listener?.onStickerClick(sticker) }
        return view
    }
}
