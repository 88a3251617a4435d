/*
 * Decodes a bitmap. Addresses with no scheme or the file scheme are read straight from their path;
 * all others go through the content resolver. The result is null when the stream cannot be opened
 * or decoded.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/** Reads a picture from a content or file address. */
object BitmapHelper {

    @Throws(IOException::class)
    fun load(context: Context, uri: Uri): Bitmap? {
        if (uri.scheme == null || uri.scheme == "file") return BitmapFactory.decodeFile(uri.path)
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
}
