/*
 * Copies the bitmap's pixels, runs pass() along the rows and then along the columns of that
 * result, and builds a new ARGB_8888 bitmap, leaving the source untouched.
 */
package uk.co.valroro.ui

import android.graphics.Bitmap

/**
 * A box blur: each pixel becomes the mean of its (2 * radius + 1) neighbours, across then down.
 */
class BitmapBlur {

    fun blur(source: Bitmap, radius: Int): Bitmap {
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        // Rows: each of the h lines has w pixels one apart, and the line starts are w apart.
        val across = pass(pixels, w, h, radius, 1, w)
        // Columns: w lines of h pixels each, stepping by w to go down one pixel, with the line
        // starts one apart.
        val down = pass(across, h, w, radius, w, 1)
        return Bitmap.createBitmap(down, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Blurs lines of [length] pixels [step] apart; successive lines start [lineStep] apart. */
    private fun pass(src: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int): IntArray {
        val out = IntArray(src.size)
        for (line in 0 until lines) {
            val start = line * lineStep
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges, so fewer pixels are averaged there. For
                // example, radius 1 at i = 0 covers k = 0..1, so n = 2.
                for (k in maxOf(0, i - radius)..minOf(length - 1, i + radius)) {
                    val p = src[start + k * step]
                    a += p ushr 24; r += p shr 16 and 0xff; g += p shr 8 and 0xff; b += p and 0xff; n++
                }
                // Integer division truncates each channel's mean; for example, red values 10, 11
                // and 12 with n = 3 give 11.
                out[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
        return out
    }
}
