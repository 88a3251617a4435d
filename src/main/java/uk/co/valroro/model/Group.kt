/*
 * A group (wall) with its membership, role, layout and image data; parcelable for passing between
 * screens. Hashtag walls use the same type but hide group info.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Group(
        val key: String? = null,
        val name: String? = null,
        val membershipType: MembershipType? = null,
        val userRole: UserRole? = null,
        val hottestFilterEnabled: Boolean = false,
        val description: String? = null,
        val extraInfo: String? = null,
        val imageVersions: ImageVersions? = null,
        val layout: Layout? = null,
        val membersCount: Int? = null,
        val membershipStatus: UserMembership? = null
) : Parcelable {

    /** Hashtag walls are local groups whose key holds a "#". */
    fun isHashtagGroup() = key?.contains("#") == true

    /**
     * A null key is not a hashtag key, so such a group still shows its info.
     */
    fun canShowGroupInfo() = !isHashtagGroup()
}
