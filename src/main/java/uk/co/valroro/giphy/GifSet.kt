package uk.co.valroro.giphy

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** One GIF of a search: its still thumbnail and the animation. */
@Parcelize
data class GifSet(val id: String = "", val title: String = "", val thumbnailUrl: String = "", val url: String = "") : Parcelable
