/*
 * A sticker's id and image versions; imageVersions() returns the property unchanged.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Sticker(val id: Long = 0, val imageVersions: ImageVersions? = null) : Parcelable {
    fun imageVersions() = imageVersions
}
