/*
 * Callback contract for reporting when a background state turns on or off.
 */
package uk.co.valroro.ui.base

interface BackgroundedListener {
    fun onBackgroundChanged(backgrounded: Boolean)
}
