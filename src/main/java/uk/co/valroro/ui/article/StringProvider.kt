/*
 * Wraps resource lookups. count is passed twice, once to pick the plural form and once to fill its
 * placeholder, so count 3 puts 3 into the chosen string.
 */
package uk.co.valroro.ui.article

import android.content.Context

/** Resource strings for classes that hold no Context. */
class StringProvider(private val context: Context) {

    fun getQuantityString(id: Int, count: Int): String = context.resources.getQuantityString(id, count, count)
}
