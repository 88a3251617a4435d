package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A whole album to play, starting at [trackIndex]. */
@Parcelize
data class AlbumTracks(
        val album: ArchiveItem? = null,
        val tracks: List<ArchiveItem> = emptyList(),
        val trackIndex: Int = 0
) : Parcelable
