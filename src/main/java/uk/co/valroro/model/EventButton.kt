/*
 * A link button on an event. Its url is never null, and the premium-only and secret flags default
 * to false.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EventButton(
        val title: String? = null,
        val url: String = "",
        val isPremiumOnly: Boolean = false,
        val isSecret: Boolean = false
) : Parcelable
