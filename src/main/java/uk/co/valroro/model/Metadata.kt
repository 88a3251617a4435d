/*
 * Extra image and link settings for an archive entry. coverImage is the only var, so it alone can
 * be replaced on an existing instance.
 */
package uk.co.valroro.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Metadata(
        val secondaryImage: PostImage? = null,
        var coverImage: PostImage? = null,
        val thumbnail: PostImage? = null,
        val androidLinkUrl: String? = null,
        val linksAppearnative: Boolean = false,
        val linksShareable: Boolean = false
) : Parcelable
