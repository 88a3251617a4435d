/*
 * A post image with its renditions and an ad-check flag, plus helpers that pick a rendition.
 */
package uk.co.valroro.model

import android.content.Context
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostImage(
        val id: Long = 0,
        val versions: ImageVersions? = null,
        val checkForAd: Boolean = false
) : Parcelable {

    /** Best version for the screen width; an empty version when there is none. */
    fun getPreferredVersion(context: Context): ImageVersion = versions?.getPreferredVersion(context) ?: ImageVersion()

    /**
     * Uses the rendition named portrait_h1920 when it is present, else the pick based on screen
     * width.
     */
    fun getPortrait_h1920(context: Context): ImageVersion = versions?.get("portrait_h1920") ?: getPreferredVersion(context)

    /**
     * Null when versions is null or empty.
     */
    fun getPreferredVersionUrl(width: Float): String? = versions?.getPreferredVersion(width)?.url
}
