/*
 * Queries the content resolver for the media DATA column of the address and returns the first
 * row's value. An empty result, a null value or a runtime failure falls back to the address
 * string.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path behind a picked content address, or the address itself when it has none. */
object UriHelper {

    fun getRealPath(context: Context, uri: Uri): String {
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0)?.let { path -> return path }
            }
        } catch (e: RuntimeException) {
        }
        return uri.toString()
    }
}
