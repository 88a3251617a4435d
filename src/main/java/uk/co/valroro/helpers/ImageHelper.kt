/*
 * Loads a drawable resource into an ImageView through Glide, which decodes it off the main thread
 * and sizes it to the view.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads app drawables into image views, scaled down to the view. */
class ImageHelper {
    companion object {
        fun loadImage(view: ImageView, @DrawableRes drawable: Int, context: Context) {
            Glide.with(context).load(drawable).into(view)
        }
    }
}
