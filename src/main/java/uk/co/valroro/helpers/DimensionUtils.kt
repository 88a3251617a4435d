/*
 * Converts percentages of the display into pixels from the system display metrics, read fresh on
 * each call; width and height are aliases.
 */
package uk.co.valroro.helpers

import android.content.res.Resources

/** Sizes as a percentage of the screen, in pixels. */
object DimensionUtils {

    private val metrics get() = Resources.getSystem().displayMetrics

    /**
     * Integer maths rounds down: 33 percent of 1080 px is 35640/100 = 356.
     */
    fun screenWidthPercent(percent: Int) = metrics.widthPixels * percent / 100

    fun screenHeightPercent(percent: Int) = metrics.heightPixels * percent / 100

    fun width(percent: Int) = screenWidthPercent(percent)

    fun height(percent: Int) = screenHeightPercent(percent)
}
