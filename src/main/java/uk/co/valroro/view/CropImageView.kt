/*
 * Forces center-crop scaling: init runs after ImageView has read the XML attributes, so a layout's
 * scaleType is overridden.
 */
package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An ImageView that fills its bounds, cropping the image. */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
