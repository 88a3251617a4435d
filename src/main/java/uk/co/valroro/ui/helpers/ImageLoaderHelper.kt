/*
 * Formats plural resources, passing the count twice: once to choose the plural form and once as
 * the format argument. formatPlural makes the same call.
 */
package uk.co.valroro.ui.helpers

import android.content.Context
import android.support.annotation.PluralsRes

/** Plural texts, formatted with their count. */
class ImageLoaderHelper(private val context: Context) {

    fun getQuantityString(@PluralsRes id: Int, count: Int): String = context.resources.getQuantityString(id, count, count)

    fun formatPlural(@PluralsRes id: Int, count: Int): String = getQuantityString(id, count)
}
