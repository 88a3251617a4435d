/*
 * Sets an activity's background picture, blurred, and lays a flat colour of a set opacity over it
 * in a second image view. When decoding fails, the drawable is shown unblurred instead.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import uk.co.valroro.ui.BitmapBlur

/** A blurred background picture under a coloured overlay of the given opacity. */
object BackgroundBlurHelper {

    fun applyBackground(activity: Activity, backgroundRes: Int, overlayColorRes: Int, overlayOpacityRes: Int,
                        background: ImageView, overlay: ImageView) {
        // inSampleSize 4 keeps every fourth pixel in each direction, so the blur works on a
        // sixteenth of the pixels.
        val options = BitmapFactory.Options().apply { inSampleSize = 4 }
        val bitmap: Bitmap? = BitmapFactory.decodeResource(activity.resources, backgroundRes, options)
        if (bitmap != null) background.setImageBitmap(BitmapBlur().blur(bitmap, 8))
        else background.setImageDrawable(ContextCompat.getDrawable(activity, backgroundRes))
        val color = ContextCompat.getColor(activity, overlayColorRes)
        // The opacity resource is a percentage: 40 gives 40*255/100 = 102 of 255. Multiplying
        // first keeps integer division from rounding the value to zero.
        val alpha = activity.resources.getInteger(overlayOpacityRes) * 255 / 100
        overlay.setImageDrawable(ColorDrawable(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))))
    }
}
