/*
 * An event with its date held as separate string parts, its image versions and its link buttons.
 * It is parcelable so it can be passed between screens.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Event(
        override val id: Long = 0,
        val title: String? = null,
        val venue: String? = null,
        val location: String? = null,
        val dayOfWeek: String? = null,
        val dayOfMonth: String? = null,
        val month: String? = null,
        val year: String? = null,
        val time: String? = null,
        val description: String? = null,
        val imageVersions: ImageVersions? = null,
        val buttons: List<EventButton> = emptyList()
) : WithId, Parcelable
