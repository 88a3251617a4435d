/*
 * A user as shown in conversations and member lists: id, name and avatar.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Participant(
        override val id: Long = 0,
        val displayName: String? = null,
        val avatar: PostImage? = null
) : WithId, Parcelable
