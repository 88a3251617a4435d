/*
 * The AppCompat form of a center-crop image; init runs after the XML attributes are read, so a
 * layout's scaleType is overridden.
 */
package uk.co.valroro.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/** An image that fills its bounds, cropping what does not fit. */
class CroppedImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
