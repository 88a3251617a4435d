/*
 * One value of a custom user field, tied to that field by fieldId.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomValue(val fieldId: Long = 0, val value: String? = null) : Parcelable
