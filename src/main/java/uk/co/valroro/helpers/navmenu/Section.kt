/*
 * Menu entry read by Gson, whose enum constant names match the JSON values; isWellFormed decides
 * whether it may be shown.
 */
package uk.co.valroro.helpers.navmenu

/**
 * One entry of the menu configuration: what it opens (type) and with what (wall key, archive tag
 * or web address).
 */
data class Section(
        val title: String? = null,
        val type: SectionType? = null,
        val wallId: String? = null,
        val archiveFolderId: String? = null,
        val url: String = "",
        val landing: Boolean = false
) {
    enum class SectionType {
        home, fanwall, wall, immersive_wall, social, friends, music, live, archive, events, web, merchandise, support
    }

    /** A section can be shown when it has a title and a type, and the wall or address its type needs. */
    fun isWellFormed(): Boolean = !title.isNullOrEmpty() && when (type) {
        null -> false
        // All three wall types need a wall key, so a fanwall with an empty wallId is rejected.
        SectionType.fanwall, SectionType.wall, SectionType.immersive_wall -> !wallId.isNullOrEmpty()
        // web needs an address; other types, archive included, need only a title and a type.
        SectionType.web -> url.isNotEmpty()
        else -> true
    }
}
