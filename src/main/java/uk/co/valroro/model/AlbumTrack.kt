/*
 * Picks one track from an album's list by index; parcelable.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One track of [tracks], at [trackIndex], played from [album]. */
@Parcelize
data class AlbumTrack(
        val album: ArchiveItem? = null,
        val tracks: List<ArchiveItem> = emptyList(),
        val trackIndex: Int = 0,
        val meta: Metadata? = null
) : Parcelable {

    /**
     * An out-of-range index, including a negative one, or an empty list gives 0 instead of
     * throwing.
     */
    val id: Long
        get() = tracks.getOrNull(trackIndex)?.id ?: 0L
}
