/*
 * One rendition of an image: its urls and its size, which is 0 by 0 when not given.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageVersion(
        val url: String? = null,
        val baseUrl: String? = null,
        val thumbnailUrl: String? = null,
        val width: Int = 0,
        val height: Int = 0
) : Parcelable
