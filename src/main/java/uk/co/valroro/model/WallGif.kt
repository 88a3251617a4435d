/*
 * A gif with an id and optional image versions; both have defaults, so WallGif() is valid.
 */
package uk.co.valroro.model

data class WallGif(val id: Long = 0, val imageVersions: ImageVersions? = null)
