/*
 * One legal document: its version number and url.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LegalDocument(val version: Int = 0, val url: String? = null) : Parcelable
