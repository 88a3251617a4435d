/*
 * Wraps one album, held as an archive item, or null.
 */
package uk.co.valroro.api.response

import uk.co.valroro.model.ArchiveItem

data class MusicAlbumResponse(val album: ArchiveItem? = null)
