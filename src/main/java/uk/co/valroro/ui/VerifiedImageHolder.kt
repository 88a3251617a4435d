/*
 * A frame that paints a filled circle over its children's bottom-right corner after
 * setVerified(true). setVerified invalidates the view so the change is drawn at once.
 */
package uk.co.valroro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/** An avatar frame that draws a badge in its corner for verified users. */
class VerifiedImageHolder(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val badge = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(29, 161, 242) }
    private var shown = false

    init {
        setWillNotDraw(false)
    }

    fun setVerified(verified: Boolean) {
        shown = verified
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (shown) {
            // Drawn after the children so the badge sits on top. The radius is a sixth of the
            // shorter side, centred r in from both edges so the circle touches them: 120 by 90
            // gives r 15 at (105, 75).
            val r = Math.min(width, height) / 6f
            canvas.drawCircle(width - r, height - r, r, badge)
        }
    }
}
